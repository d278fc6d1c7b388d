package com.weltetia.spxxmvtiw

/*
* 定位结果：state 0 失败，1 成功；code 为 6 位行政区划代码
* */
class LocationState {
    var state: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}
