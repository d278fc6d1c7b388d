/*
 * Opens the photo selection screen from the picker, passing along its again flag, selection number
 * and content type.
 */
package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity
import com.selnorio.eidnk.photo.PhotoSelectActivity

import android.content.Intent

import app.core.util.checkStoragePermission

class OpenAlbumAction(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.checkStoragePermission {
            // The launch sits inside the block handed to checkStoragePermission; request code 700
            // tags the result returned to the picker.
            activity.startActivityForResult(Intent(activity, PhotoSelectActivity::class.java)
                    .putExtra("isagin", activity.isAgain)
                    .putExtra("isSelectorqNumber", activity.isSelectorNumber)
                    .putExtra("contentType", activity.contentType), 700)
        }
    }
}
