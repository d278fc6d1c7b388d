/*
 * Draws TemperatureChartView onto a 600×300 bitmap with native graphics and checks two things.
 * First, the day-temperature curve reaches into the upper third of the view. Second, a touch next
 * to the fourth point selects index 3.
 */
package com.app.widget

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View.MeasureSpec
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The 15-day temperature chart (no screen feeds it yet): its vertical scale and the day a touch selects. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class ForecastChartTest {
    @Test fun temperatureChartFillsItsHeightAndSelectsTheTouchedDay() {
        val chart = TemperatureChartView(RuntimeEnvironment.getApplication())
        chart.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        chart.layout(0, 0, 600, 300)
        chart.setData(ArrayList((0 until 15).map {                  // a summer fortnight, 20..32°, hottest mid-month
            // 25 + min(i, 14 - i) climbs from 25 on day 0 to 32 on day 7 and falls back to 25 on
            // day 14. Nights are five degrees lower, so the data spans 20 to 32.
            val day = 25 + minOf(it, 14 - it)
            ForecastDay(predictDate = "2025-07-%02d".format(it + 1), conditionDay = "晴", tempDay = "$day", tempNight = "${day - 5}")
        }))
        val bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))
        // Matches a tolerance band of orange shades used for the day curve.
        fun dayOrange(p: Int) = Color.red(p) > 240 && Color.green(p) in 140..170 && Color.blue(p) < 40
        // Scans rows from the top and takes the first row holding any such pixel, which is the
        // highest point the day curve reaches.
        val topOfDayCurve = (0 until 300).first { y -> (0 until 600).any { x -> dayOrange(bitmap.getPixel(x, y)) } }
        assertTrue("day curve starts at y=$topOfDayCurve", topOfDayCurve < 100)   // the upper third is used, not only the bottom

        // The x position is point 3 plus 2 px, computed from the chart's own padding and spacing,
        // so the test does not depend on their values.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.leftPadding + 3 * chart.pointSpacing + 2, 150f, 0))
        chart.draw(Canvas(bitmap))
        assertEquals(3, chart.selectedIndex)
    }
}
