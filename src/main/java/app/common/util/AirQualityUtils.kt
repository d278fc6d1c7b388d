/*
 * Maps air-quality level labels to display colours, and numeric index strings to icon resources
 * from the core module.
 */
package app.common.util

import android.graphics.Color
import com.app.core.R

object AirQualityUtils {
    fun getColorByLevel(level: String): Int {
        when (level) {
            "优" -> return Color.parseColor("#11D593")
            "良" -> return Color.parseColor("#FFD212")
            "轻度污染" -> return Color.parseColor("#FF911E")
            "中度污染" -> return Color.parseColor("#FF524F")
            "重度污染" -> return Color.parseColor("#A053B1")
            "严重污染" -> return Color.parseColor("#AF2F58")
        }

        // Any label other than the six matched ones gets the same colour as the last level.
        return Color.parseColor("#AF2F58")
    }

    fun getIconRes(quality: String): Int {
        // toInt throws NumberFormatException for blank or non-numeric text. For example, "75"
        // falls in 51..100 and yields weather_icon12, negative values take the first branch, and
        // values above 300 take the last.
        val qualityInt = quality.toInt()

        when {
            qualityInt <= 50 -> return R.mipmap.weather_icon11
            qualityInt in 51..100 -> return R.mipmap.weather_icon12
            qualityInt in 101..150 -> return R.mipmap.weather_icon13
            qualityInt in 151..200 -> return R.mipmap.weather_icon14
            qualityInt in 201..300 -> return R.mipmap.weather_icon15
            else -> return R.mipmap.weather_icon16
        }
    }
}
