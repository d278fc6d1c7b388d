package com.weltetia.spxxmvtiw.tzsfxv

/*
* 天气接口返回的数据，weatherProvider 为 "moji" 时 mojiData 有值
* */
data class WeatherData(
    var weatherProvider: String? = null,
    var mojiData: MojiData? = null
)
