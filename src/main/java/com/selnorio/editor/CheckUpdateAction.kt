package com.selnorio.editor

class OuterTaskAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.checkUpdate()
    }
}
