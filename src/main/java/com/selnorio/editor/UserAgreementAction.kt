/*
 * Callback that opens the typed user agreement web page from the home screen.
 */
package com.selnorio.editor

import app.webview.launch.WebLauncher

class UserAgreementAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        WebLauncher.openPageTyped(activity, "user_agreement", "用户协议")
    }
}
