/*
 * Shows a web page whose address and heading come from the intent extras "url" and "title".
 * initListener reads the extras first and then runs setupLayout, which styles the status bar,
 * configures the WebView, loads the address, sets the heading and wires the back button. Every
 * view property calls findViewById on each access, so these properties work only once the layout
 * from getLayoutId is in place. Page scripts can call goMain through the "android" object to
 * return RESULT_OK and close the screen.
 */
package com.selnorio.eidnk.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import com.selnorio.eidnk.base.BaseActivity
import com.xy.weather.kimmai.R

open class WebViewActivity : BaseActivity() {

    /**
     * Filled from the "url" extra, which falls back to an empty string; TextUtils.isEmpty treats
     * both null and "" as empty, so nothing is loaded in either case.
     */
    @JvmField
    var url: String? = null
    @JvmField
    var title: String? = null
    /**
     * Whenever this is non-empty, onResume loads it again on every resume.
     */
    @JvmField
    var lastUrl: String? = null

    @JvmField
    val chromeClient: WebChromeClient = DefaultChromeClient()

    @JvmField
    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // 证书校验失败时中止加载
            handler.cancel()
        }
    }

    /**
     * No reference is cached; each read performs a new lookup by id.
     */
    private val mWebView: WebView
        get() = findViewById(R.id.webView)

    private val mBackButton: ImageView
        get() = findViewById(R.id.iv_back)

    private val mTopLayout: RelativeLayout
        get() = findViewById(R.id.rl_top)

    private val mTitle: TextView
        get() = findViewById(R.id.tv_title)

    override fun getLayoutId(): Int {
        // 布局资源 id
        return R.layout.activity_web_view
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Writes the flag on every initView call, whatever extras arrive.
        MmkvUtils.put("isFirst", true)
    }

    override fun initListener() {
        val extras = intent.extras
        // Without extras, url and title stay null, so setupLayout loads no page and leaves the
        // heading as it is.
        if (extras != null) {
            readExtras(extras)
        }
        setupLayout()
    }

    @SuppressLint("JavascriptInterface")
    fun configureWebView() {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        mWebView.webViewClient = webViewClient
        mWebView.webChromeClient = chromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存,只从网络加载
        // Cache, form data, history and all cookies are wiped on each setup, so together with
        // LOAD_NO_CACHE a page starts with no stored state.
        mWebView.clearCache(true)
        mWebView.clearFormData()
        mWebView.clearHistory()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        webSettings.setSupportZoom(true) //  支持缩放, 该属性依赖 setBuildInZoomControls()
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true // 让 html 自适应屏幕
        webSettings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN //  单列布局

        webSettings.displayZoomControls = true //  显示 webView 缩放按钮
        webSettings.defaultFontSize = 12 // 默认字体大小
        // Remote debugging of page scripts is switched on only for debuggable builds running on
        // KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true) // 适用于调试js
        }
        // 将 当前Activity 对象 映射为 JS 里的 android 对象
        mWebView.addJavascriptInterface(this, "android")
    }

    fun bindBackButton() {
        mBackButton.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions thrown while tearing down the WebView are swallowed, so onDestroy always
        // completes.
        try {
            mWebView.removeAllViews()
            mWebView.destroy()
        } catch (ignore: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the screen instead of stepping back through WebView history, and the
        // key event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers applies to every WebView in the process, not only this one.
        mWebView.resumeTimers()
        mWebView.onResume()
        if (!TextUtils.isEmpty(lastUrl)) {
            mWebView.loadUrl(lastUrl!!)
        }
    }

    override fun finish() {
        super.finish()
    }

    fun setupLayout() {
        StatusBarHelper.setupToolbar(this, mTopLayout)
        StatusBarHelper.setLightStatusBar(this, true)

        configureWebView()
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url!!)
        }
        if (!TextUtils.isEmpty(title)) {
            mTitle.text = title
        }
        bindBackButton()
    }

    /**
     * Subclasses can override this to read more keys; it runs before setupLayout, so any values
     * set here are in place before the page loads.
     */
    open fun readExtras(extras: Bundle) {
        url = extras.getString("url", "")
        title = extras.getString("title", "")
    }

    /**
     * Exposed to page scripts as android.goMain(); it returns RESULT_OK with an empty intent to
     * the caller, then finishes.
     */
    @JavascriptInterface
    fun goMain() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    class DefaultChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

    companion object
}
