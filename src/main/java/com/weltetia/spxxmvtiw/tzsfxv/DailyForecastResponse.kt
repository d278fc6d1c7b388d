/*
 * Nests a list of days, each holding a day phrase and minimum and maximum values; a missing value
 * stays 0.0, not null.
 */
package com.weltetia.spxxmvtiw.tzsfxv

/*
* 逐日预报，温度为华氏度
* */
data class DailyForecastResponse(var dailyForecasts: MutableList<DailyForecastsBean>? = null) {

    data class DailyForecastsBean(
        var day: DayBean? = null,
        var temperature: TemperatureBean? = null
    )

    data class DayBean(var iconPhrase: String? = null)

    data class TemperatureBean(
        var minimum: ValueBean? = null,
        var maximum: ValueBean? = null
    )

    data class ValueBean(var value: Double = 0.0)
}
