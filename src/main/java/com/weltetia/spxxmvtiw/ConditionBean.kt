/*
 * Mutable holder for one weather entry; every field starts empty, zero or false.
 */
package com.weltetia.spxxmvtiw

/*
* 天气的封装
* */
class ConditionBean {
    var address: String = ""
    var weatherIcon: Int = 0
    var temp: String = ""
    var weatherText: String = ""
    var time: String = ""
    var isLocation: Boolean? = false
    /**
     * Leaves out isLocation.
     */
    override fun toString(): String {
        return "ConditionBean(address=$address, weatherIcon=$weatherIcon, temp=$temp, weatherText=$weatherText, time=$time)"
    }
}
