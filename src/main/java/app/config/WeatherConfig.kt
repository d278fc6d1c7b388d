package app.config

import app.common.util.MmkvUtils

/**
 * 天气数据来源（1 墨迹），存于 MMKV
 */
class WeatherConfig private constructor() {
    companion object {
        private const val KEY_SOURCE_TYPE = "weather_source_type"
        private val config = WeatherConfig()

        fun getInstance(): WeatherConfig = config
    }

    fun setSourceType(type: Int) {
        MmkvUtils.putInt(KEY_SOURCE_TYPE, type)
    }
}
