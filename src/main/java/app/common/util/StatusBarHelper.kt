package app.common.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 沉浸式状态栏：顶部栏让出状态栏高度，状态栏透明，深色或浅色图标
 */
object StatusBarHelper {

    fun getStatusBarHeight(context: Context): Int {
        // The identifier is 0 when the platform has no such dimension, which gives a height of 0.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /** 顶部栏加上状态栏高度的上内边距 */
    fun setupToolbar(context: Context?, view: View?) {
        if (context == null || view == null) return
        val height = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height grows; MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        // Adds to the current padding, so each call adds the status bar height again.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** 状态栏透明、内容延伸到状态栏下，深色图标 */
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // statusBarColor only takes effect with the translucent flag cleared and system bar
        // backgrounds drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Replaces all earlier flags, so the light-icon flag has to be set after this.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setLightStatusBar(activity, true)
    }

    /** dark 为 true 时状态栏图标为深色 */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        // The light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light bit and keeps the other flags.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
