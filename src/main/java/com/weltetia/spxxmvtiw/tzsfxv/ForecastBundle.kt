package com.weltetia.spxxmvtiw.tzsfxv

/*
* 逐日预报（华氏温度）的封装
* */
data class ForecastBundle(var forecastsDaily: DailyForecastResponse? = null)
