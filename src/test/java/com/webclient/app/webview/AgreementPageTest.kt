/*
 * Checks where the privacy links and the settings rows lead, using a LocalServer whose address is
 * put in a system property while the test instance is built. The test creates the splash and waits
 * until it has stored a non-empty value under "detailed_list_agreement". It then clicks each link
 * span in the privacy dialog's text, cancels the dialog, and clicks each settings row of
 * HomeActivity. After every click, page() takes the activity that was started, builds it, and
 * reports the WebView address and the title.
 */
package com.webclient.app.webview

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.util.MmkvUtils
import com.selnorio.editor.HomeActivity
import com.xy.weather.kimmai.R
import com.xy.weather.kimmai.Screens.idleUntil
import com.xy.weather.kimmai.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.LocalServer

/** Agreement pages: the privacy dialog's links (and its cancel) and the settings rows open the address the splash stored from the server. */
@RunWith(RobolectricTestRunner::class)
class AgreementPageTest {
    private val server = LocalServer().start().also { System.setProperty("kimmai.api.base", it.baseUrl) }

    @After fun stop() {
        server.stop()
        // Points the property at a fixed loopback address so it no longer names the stopped
        // server.
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
    }

    /** Opens the page the caller started and returns (address loaded, title shown). */
    private fun page(caller: android.app.Activity): Pair<String?, String> {
        // Takes the oldest intent not yet consumed and removes it, so each loop pass sees only the
        // page its own click started. If nothing was started, the intent is null and the next line
        // throws.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(WebTypedActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(WebTypedActivity::class.java, intent).setup().get()
        return shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl to
            page.findViewById<TextView>(R.id.tv_title).text.toString()
    }

    @Test fun privacyDialogLinksAndSettingsRowsOpenTheStoredPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The links are clicked only after this value appears. The wait gives up after 15 s and
        // leaves the asserts below to fail.
        idleUntil { MmkvUtils.getString("detailed_list_agreement").isNotEmpty() }
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement)
        for ((label, url, title) in listOf(Triple("《隐私政策》", "h5/privacy.html", "隐私协议"),
                Triple("《用户服务协议》", "h5/user.html", "用户协议"))) {
            val spans = text.text as Spanned
            // The range covers the character right after the label's first one, so it hits the
            // label's span. For example, a label at index 10 is queried with (11, 12). Here [0]
            // throws if no span covers that range.
            spans.getSpans(spans.indexOf(label) + 1, spans.indexOf(label) + 2, ClickableSpan::class.java)[0].onClick(text)
            assertEquals(server.baseUrl + url to title, page(splash))
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing) // declining leaves the app

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Rows are checked only for the address loaded, not for the title.
        for ((row, url) in listOf(R.id.rl_ys to "h5/privacy.html", R.id.rl_user to "h5/user.html",
                R.id.rl_sdk to "h5/sdk_list.html", R.id.rl_detailed to "h5/detailed_list.html")) {
            home.findViewById<View>(row).performClick()
            assertEquals(server.baseUrl + url, page(home).first)
        }
    }
}
