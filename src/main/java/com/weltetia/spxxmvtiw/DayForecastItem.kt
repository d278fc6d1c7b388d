/*
 * One forecast day with day and night weather texts, temperatures and icons, wind and air level;
 * type marks the starting day.
 */
package com.weltetia.spxxmvtiw

/*
* 逐日预报的一项；type 1 从今天开始，2 从昨天开始
* */
class DayForecastItem {
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var tempDay: Int = 0
    var tempNight: Int = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay: Int = 0
    var iconNight: Int = 0
    var type: Int = 0
    var airLevel: String? = null
}
