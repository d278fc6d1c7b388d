/*
 * Opens the web page of type sdk_list_agreement from HomeActivity, titled with the third-party SDK
 * list caption.
 */
package com.selnorio.editor

import app.webview.launch.WebLauncher

//第三方SDK列表
class SdkListAgreementAction(val homeActivity: HomeActivity) : Function0<Unit> {
    override fun invoke() {
        WebLauncher.openPageTyped(
            homeActivity,
            "sdk_list_agreement",
            "第三方SDK列表"
        )
    }
}
