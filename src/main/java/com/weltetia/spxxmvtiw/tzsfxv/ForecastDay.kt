/*
 * Holds one day's forecast fields as strings plus a selected flag; lists of it sort by predictDate
 * alone.
 */
package com.weltetia.spxxmvtiw.tzsfxv

/*
* 逐日预报，predictDate 为 yyyy-MM-dd，按日期排序
* */
data class ForecastDay(
    var predictDate: String? = null,
    var conditionDay: String? = null,
    var conditionNight: String? = null,
    var conditionIdDay: String? = null,
    var conditionIdNight: String? = null,
    var tempDay: String? = null,
    var tempNight: String? = null,
    var windLevelDay: String? = null,
    var windDirDay: String? = null,
    var sunrise: String? = null,
    var sunset: String? = null,
    var selected: Boolean? = false
) : Comparable<ForecastDay> {
    override fun compareTo(other: ForecastDay): Int {
        // A null date counts as the empty string, so it sorts first; zero-padded fields make plain
        // string order match date order.
        return (predictDate ?: "").compareTo(other.predictDate ?: "")
    }
}
