/*
 * Callback that opens the typed web page listing the personal information the app collects, under
 * that title.
 */
package com.selnorio.editor

import app.webview.launch.WebLauncher

class DetailedListAgreementAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        WebLauncher.openPageTyped(activity, "detailed_list_agreement", "收集个人信息明示清单")
    }
}
