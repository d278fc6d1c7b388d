/*
 * Callback that hands off to the home screen's update check when invoked.
 */
package com.selnorio.editor

class CheckUpdateAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.checkUpdate()
    }
}
