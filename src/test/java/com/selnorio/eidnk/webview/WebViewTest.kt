/*
 * Drives WebViewActivity under Robolectric with url and title extras. It then reads the shadow
 * WebView's last loaded url and the title view. Finally it calls goMain through the object
 * registered as the page's "android" JavaScript interface and checks that the screen finishes with
 * RESULT_OK.
 */
package com.selnorio.eidnk.webview

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.xy.weather.kimmai.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web page screen: loads its url extra under its title; the page's goMain bridge closes it with RESULT_OK. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @Test fun loadsTheUrlAndGoMainClosesIt() {
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("url", "http://127.0.0.1/h5/a.html").putExtra("title", "备案")).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        assertEquals("http://127.0.0.1/h5/a.html", web.lastLoadedUrl)
        assertEquals("备案", page.findViewById<TextView>(R.id.tv_title).text.toString())
        (web.getJavascriptInterface("android") as WebViewActivity).goMain()
        // shadowOf(page) exposes the result code given to setResult, which the real Activity does
        // not offer to read.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }
}
