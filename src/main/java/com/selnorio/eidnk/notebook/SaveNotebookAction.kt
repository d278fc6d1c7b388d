package com.selnorio.eidnk.notebook

class RefreshAction(private val activity: AddNotebookActivity) : () -> Unit {
    override fun invoke() {
        activity.saveAndFinish()
    }
}
