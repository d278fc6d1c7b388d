package com.weather.app.ui

class IndicatorResetAction(private val fragment: WeatherHomeFragment2) : () -> Unit {
    override fun invoke() {
        fragment.indicatorShown = false
    }
}
