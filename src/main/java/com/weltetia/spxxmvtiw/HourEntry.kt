/*
 * One hour's weather with time, a double temperature, text, wind, icon and type.
 */
package com.weltetia.spxxmvtiw

/*
* 逐小时天气
* */
class HourEntry {
    var time: String? = null
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0
    var type: Int = 0
}
