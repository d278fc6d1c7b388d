/*
 * Air readings as nullable strings; LocalServer fills every field, pm25C being aqi*6/10.
 */
package com.weltetia.spxxmvtiw.tzsfxv

data class AqiInfo(
    var value: String? = null,
    var pm25C: String? = null,
    var pm10C: String? = null,
    var so2C: String? = null,
    var no2C: String? = null,
    var o3C: String? = null,
    var coC: String? = null
)
