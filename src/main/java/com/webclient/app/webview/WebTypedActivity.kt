package com.webclient.app.webview

import android.os.Bundle
import app.common.util.MmkvUtils
import com.selnorio.eidnk.webview.WebViewActivity

/**
 * Agreement page opened by WebLauncher.openPageTyped: its "url" extra is the MMKV key
 * ("privacy_agreement", "user_agreement", ...) under which SplashActivity stored the page address.
 */
class WebTypedActivity : WebViewActivity() {
    override fun readExtras(extras: Bundle) {
        super.readExtras(extras)
        url = MmkvUtils.getString(url ?: "")
    }
}
