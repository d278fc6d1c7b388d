/*
 * Saves and closes the given AddNotebookActivity when this function is invoked.
 */
package com.selnorio.eidnk.notebook

class SaveNotebookAction(private val activity: AddNotebookActivity) : () -> Unit {
    override fun invoke() {
        activity.saveAndFinish()
    }
}
