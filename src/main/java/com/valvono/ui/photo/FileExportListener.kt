/*
 * Reacts to a finished export by showing a toast and opening the exported file; an empty path
 * means nothing was exported and is ignored.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

import android.widget.Toast
import app.ocr.auth.file.FileOpener
import app.camera.ui.ExportDialog
import java.io.File

class FileExportListener(private val activity: PhotoPreviewActivity) : ExportDialog.OnExportListener {
    override fun onExport(path: String) {
        if (path.isEmpty()) {
            return
        }
        Toast.makeText(activity.application, "导出成功!", Toast.LENGTH_SHORT).show()
        FileOpener.openFile(activity, File(path))
    }
}
