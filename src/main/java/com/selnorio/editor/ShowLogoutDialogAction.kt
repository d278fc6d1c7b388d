/*
 * Shows the logout dialog, creating it lazily and caching it on HomeActivity so later invocations
 * reuse the same instance.
 */
package com.selnorio.editor

import app.ui.dialog2.LogoutDialog

class ShowLogoutDialogAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        var dialog = activity.logoutDialog
        if (dialog == null) {
            dialog = LogoutDialog(activity, 0)
            activity.logoutDialog = dialog
        }
        dialog = activity.logoutDialog!!
        // The listener is attached again on every invocation, and confirming routes to
        // HomeActivity.confirmLogout().
        dialog.setListener(LogoutConfirmListener(activity))
        dialog = activity.logoutDialog!!
        dialog.show()
    }

    /**
     * 登出弹窗确认监听：回调内转调activity的确认登出逻辑。
     */
    private class LogoutConfirmListener(
        private val activity: HomeActivity
    ) : LogoutDialog.OnLogoutConfirmListener {
        override fun onConfirm() {
            activity.confirmLogout()
        }
    }
}
