/*
 * Mutable forecast entry holding an icon id and text for time and temperature, all three shown by
 * toString.
 */
package com.weltetia.spxxmvtiw

class ForecastBean {
    var weatherIcon:Int = 0
    var time = ""
    var temp = ""

    override fun toString(): String {
        return "ForecastBean(weatherIcon=$weatherIcon, time=$time, temp=$temp)"
    }


}
