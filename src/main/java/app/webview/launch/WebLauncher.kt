/*
 * Opens in-app web pages: each method puts url and title extras in an explicit intent, calls
 * ActivityHelper.prepareWindow, then starts one of two web activities from the given context.
 */
package app.webview.launch

import android.content.Context
import android.content.Intent
import com.webclient.app.webview.WebTypedActivity
import com.selnorio.eidnk.webview.WebViewActivity
import core.ui.webview.ActivityHelper

object WebLauncher {
    fun openPageTyped(context: Context, url:String, title: String, type: Int = 0){
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // Type defaults to 0 when callers omit it, so this extra is always set.
        intent.putExtra("type", type)

        ActivityHelper.prepareWindow(context)
        intent.setClass(context, WebTypedActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Like openPageTyped, minus the type extra, targeting WebViewActivity.
     */
    fun openPage(context: Context, url:String, title: String){
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)

        ActivityHelper.prepareWindow(context)
        intent.setClass(context, WebViewActivity::class.java)
        context.startActivity(intent)
    }
}
