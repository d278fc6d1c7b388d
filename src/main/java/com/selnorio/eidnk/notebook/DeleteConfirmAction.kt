/*
 * Deletes the notebook held in AddNotebookActivity's shared static field once the delete dialog
 * confirms, then closes that activity.
 */
package com.selnorio.eidnk.notebook

import app.data.util.notebook.DeleteNotebookDialog
import app.data.util.notebook.NotebookStore

class DeleteConfirmAction(private val activity: AddNotebookActivity) : DeleteNotebookDialog.OnDeleteListener {
    override fun delete() {
        val bean = AddNotebookActivity.notebookBean
        NotebookStore.deleteNotebook(bean!!)
        activity.finish()
    }
}
