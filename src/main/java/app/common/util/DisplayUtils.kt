package app.common.util

import android.content.Context
import com.galrorix.jbvu.MainApplication

/**
 * 尺寸换算与屏幕宽度
 */
object DisplayUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(MainApplication.CONTEXT, dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
