package com.selnorio.eidnk.notebook

import app.data.util.notebook.DeleteNotebookDialog
import app.data.util.notebook.NotebookStore as storagePermissions

class DeleteConfirmAction(private val activity: AddNotebookActivity) : DeleteNotebookDialog.OnDeleteListener {
    override fun delete() {
        val bean = AddNotebookActivity.notebookBean
        storagePermissions.deleteNotebook(bean!!)
        activity.finish()
    }
}
