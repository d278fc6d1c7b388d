/*
 * One chart entry; tempPoint holds an android.graphics.Point and is null until set.
 */
package com.weltetia.spxxmvtiw

import android.graphics.Point

/*
* 24 小时图表的一项
* */
class HourWeather {
    var weather: String? = null
    var icon: Int = 0
    var temperature: Int = 0
    var tempStamp: String? = null
    var windLevel: Int = 0
    var tempPoint: Point? = null
}
