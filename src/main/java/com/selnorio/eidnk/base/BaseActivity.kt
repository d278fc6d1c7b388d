/*
 * Sets the base screen flow: onCreate applies the theme, inflates the subclass layout, locks the
 * screen to portrait, styles the status and navigation bars, then calls initPage. initPage runs
 * initView and then initListener, so listeners are attached only after views are set up.
 * Subclasses override initStatusBar or initPage to change these steps.
 */
package com.selnorio.eidnk.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.util.theme
import com.client.app.R
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {
    init {
        // The view cache map is created but never kept
        LinkedHashMap<Int, View>()
    }

    open fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.grey_FF_FF_FF)
            .init()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would not use it.
        setTheme(theme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Any exception from the orientation request is swallowed, so setup still goes on to
        // initStatusBar and initPage.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignore: Exception) {
        }
        initStatusBar()
        initPage(savedInstanceState)
    }

    open fun initPage(bundle: Bundle?) {
        initView(bundle)
        initListener()
    }


    /// 销毁
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Layout resource id that onCreate passes to setContentView.
     */
    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initListener()

}
