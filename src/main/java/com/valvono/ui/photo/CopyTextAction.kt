/*
 * Copies the text attached to the activity's current photo set to the system clipboard and
 * confirms with a short toast.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

class CopyTextAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        // A missing photo set or missing text ends the action silently and leaves the clipboard
        // untouched.
        val photo = activity.photos ?: return
        val text = photo.text ?: return
        // copy to clipboard
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text))
        Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
