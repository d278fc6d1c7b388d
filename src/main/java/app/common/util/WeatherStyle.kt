package app.common.util

import com.xy.weather.kimmai.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 天气现象代码（墨迹）对应的图标，空气质量与各污染物的等级
 */
object WeatherStyle {
    private val LEVELS = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val SHORT_LEVELS = arrayOf("优", "良", "轻度", "中度", "重度", "严重")

    /** 图标，夜间代码（30 晴、31 多云）用夜间图标 */
    fun getIconResByCode(code: Int): Int = when (code) {
        // 30 and 31 are the night codes; getDayIconRes maps those same codes to the day icons.
        30 -> R.drawable.weather_sunny_night
        31 -> R.drawable.weather_cloudy_night
        else -> getDayIconRes(code)
    }

    /** 白天图标 */
    fun getDayIconRes(code: Int): Int = when (code) {
        // Codes not listed below fall back to the cloudy icon.
        0, 30 -> R.drawable.weather_sunny
        1, 31 -> R.drawable.weather_cloudy
        2 -> R.drawable.weather_overcast
        3, 7, 8, 9, 10, 11, 12, 19, 21, 22, 23, 24, 25 -> R.drawable.weather_rain
        4, 5 -> R.drawable.weather_thunder
        6 -> R.drawable.weather_sleet
        13, 14, 15, 16, 17, 26, 27, 28, 33, 34 -> R.drawable.weather_snow
        18, 32, 35, 46 -> R.drawable.weather_fog
        20, 29, 36 -> R.drawable.weather_sand
        45, 53 -> R.drawable.weather_haze
        else -> R.drawable.weather_cloudy
    }

    /**
     * limits are inclusive upper bounds. With the AQI limits, 50 gives 0, 51 gives 1 and anything
     * above 300 gives 5. null counts as 0.
     */
    private fun level(value: Int?, limits: IntArray): Int {
        val v = value ?: 0
        for (i in limits.indices) {
            if (v <= limits[i]) return i
        }
        return limits.size
    }

    /** AQI 等级：优、良、轻度污染、中度污染、重度污染、严重污染 */
    fun getAqiLevel(aqi: Int?): String = LEVELS[level(aqi, intArrayOf(50, 100, 150, 200, 300))]

    /** AQI 等级，type 为 1 时用短名（轻度、中度 ...） */
    fun formatAqiLevel(aqi: Int?, type: Int): String {
        // Same bounds as getAqiLevel; LEVELS and SHORT_LEVELS share the same indices.
        val index = level(aqi, intArrayOf(50, 100, 150, 200, 300))
        return if (type == 1) SHORT_LEVELS[index] else LEVELS[index]
    }

    /** 以下按 24 小时（臭氧为 1 小时）浓度限值分级，单位 μg/m³，一氧化碳为 mg/m³ */
    fun getPm25Level(value: Int): String = LEVELS[level(value, intArrayOf(35, 75, 115, 150, 250))]
    fun getPm10Level(value: Int): String = LEVELS[level(value, intArrayOf(50, 150, 250, 350, 420))]
    fun getSo2Level(value: Int): String = LEVELS[level(value, intArrayOf(50, 150, 475, 800, 1600))]
    fun getNo2Level(value: Int): String = LEVELS[level(value, intArrayOf(40, 80, 180, 280, 565))]
    fun getO3Level(value: Int): String = LEVELS[level(value, intArrayOf(160, 200, 300, 400, 800))]
    fun getCoLevel(value: Int): String = LEVELS[level(value, intArrayOf(2, 4, 14, 24, 36))]

    /** 风向缩写（E、NE ...）转为文字 */
    fun getWindDirectionText(dir: String): String = when (dir.uppercase()) {
        "N" -> "北风"
        "NNE", "NE", "ENE" -> "东北风"
        "E" -> "东风"
        "ESE", "SE", "SSE" -> "东南风"
        "S" -> "南风"
        "SSW", "SW", "WSW" -> "西南风"
        "W" -> "西风"
        "WNW", "NW", "NNW" -> "西北风"
        else -> dir
    }

    /** time 的时刻是否在日出与日落之间（只比较时分秒） */
    fun isDaytime(sunRise: String?, sunSet: String?, time: String?, pattern: String): Boolean {
        // Missing input counts as daytime.
        if (sunRise.isNullOrEmpty() || sunSet.isNullOrEmpty() || time.isNullOrEmpty()) return true
        val format = SimpleDateFormat(pattern, Locale.CHINA)
        val clock = SimpleDateFormat("HHmmss", Locale.CHINA)
        return try {
            val rise = clock.format(format.parse(sunRise)!!)
            val set = clock.format(format.parse(sunSet)!!)
            val now = clock.format(format.parse(time)!!)
            // HHmmss strings are zero-padded and fixed width, so string order matches time order.
            // The sunset second itself counts as night.
            now >= rise && now < set
        } catch (e: Exception) {
            // An unparsable value also counts as daytime.
            true
        }
    }
}
