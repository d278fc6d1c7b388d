/*
 * Callback that opens the typed privacy agreement web page from the home screen.
 */
package com.selnorio.editor

import app.webview.launch.WebLauncher

class PrivacyAgreementAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        WebLauncher.openPageTyped(activity, "privacy_agreement", "隐私协议")
    }
}
