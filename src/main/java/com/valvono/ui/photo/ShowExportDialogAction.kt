/*
 * Opens the export dialog for the current photo set with the current time and its text, and routes
 * the export result to FileExportListener.
 */
package com.valvono.ui.photo

import com.selnorio.eidnk.photo.PhotoPreviewActivity

import app.camera.ui.ExportDialog

class ShowExportDialogAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        val photo = activity.photos ?: return
        val exportDialog = ExportDialog(activity, System.currentTimeMillis(), photo.text)
        exportDialog.setExportListener(FileExportListener(activity))
        exportDialog.show()
    }
}
