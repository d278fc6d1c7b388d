/*
 * Callable that sets the given fragment's indicatorShown flag to false.
 */
package com.weather.app.ui

class IndicatorResetAction(private val fragment: CityWeatherFragment) : () -> Unit {
    override fun invoke() {
        fragment.indicatorShown = false
    }
}
