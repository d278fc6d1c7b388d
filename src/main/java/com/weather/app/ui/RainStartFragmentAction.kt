/*
 * Opens the rain list screen from the fragment's host activity with the shared forecast list
 * whenever the shared day count is not zero, including when it is null.
 */
package com.weather.app.ui

import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import java.util.concurrent.atomic.AtomicReference

class RainStartFragmentAction(private val sumDay: AtomicReference<Int?>, private val fragment: CityWeatherFragment,private val rainListOf: AtomicReference<List<ForecastDay>?>) :
    () -> Unit {
    override fun invoke() {
        if (sumDay.get() != 0) {
            RainListActivity.start(fragment.requireActivity(), rainListOf.get()!!)
        }
    }
}
