package com.selnorio.eidnk.notebook

import app.notebook.data.model.DeleteNotebookDialog
import app.notebook.data.model.storagePermissions

class DeleteConfirmAction(private val activity: AddNotebookActivity) : DeleteNotebookDialog.OnDeleteListener {
    override fun delete() {
        val bean = AddNotebookActivity.notebookBean
        storagePermissions.deleteNotebook(bean!!)
        activity.finish()
    }
}
