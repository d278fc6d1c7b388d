package com.weather.app.ui

import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import java.util.concurrent.atomic.AtomicReference

class RainStartActionAlt(private val sumDay: AtomicReference<Int?>, private val weatherActivity: com.weather.app.MainActivity, private val rainListOf: AtomicReference<List<ForecastDay>?>) : () -> Unit {

    override fun invoke() {
        if (sumDay.get() != 0) {
            RainListActivity.start(weatherActivity, rainListOf.get()!!)
        }
    }
}
