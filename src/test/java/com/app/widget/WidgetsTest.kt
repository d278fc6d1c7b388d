/*
 * Tests the hourly chart, its scroll container, a snap helper, a grid spacing decoration and a
 * card footer view in isolation. The hours helper builds HourWeather items whose weather changes
 * after index 9 and whose wind level steps every eight hours, which puts breaks at known
 * positions. The list helper builds a RecyclerView of fixed-size plain views and lays it out at
 * 300×200.
 */
package com.app.widget

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarelor.forecast.DaySnapHelper
import com.weltetia.spxxmvtiw.HourWeather
import com.xy.weather.kimmai.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The chart views and list helpers of com.app.widget / com.brarelor.forecast. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)   // the views alone, without the app's start-up
class WidgetsTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun hours(temps: List<Int>) = temps.mapIndexed { i, t ->
        HourWeather().apply {
            weather = if (i < 10) "晴" else "多云"; icon = R.drawable.ic_weather_rain_small
            temperature = t; tempStamp = "$i"; windLevel = i / 8
        }
    }

    @Test fun hourlyChartFollowsTheDataCount() {
        val chart = HourlyWeatherChart(context)
        chart.setHourItems(hours((0 until 24).map { 10 + it % 7 }))
        // measure(0, 0) passes unspecified specs, so the measured width is the chart's own: both
        // paddings plus one itemWidth per hour, 24 here.
        chart.measure(0, 0)
        assertEquals(chart.leftPadding + chart.rightPadding + 24 * chart.itemWidth, chart.measuredWidth)
        // 10 + i % 7 cycles through 10..16, so the extremes are 10 and 16, first reached at hours
        // 0 and 6.
        assertEquals(10, chart.minTemperature); assertEquals(16, chart.maxTemperature)
        // The only break is at index 9, the last 晴 hour before 多云 starts at index 10.
        assertEquals(listOf(9), chart.weatherBreaks)
        assertEquals(chart.lowTempY, chart.hourItems[0].tempPoint!!.y)
        assertEquals(chart.highTempY, chart.hourItems[6].tempPoint!!.y)
        chart.layout(0, 0, chart.measuredWidth, chart.measuredHeight)
        val canvas = Canvas(Bitmap.createBitmap(chart.measuredWidth, chart.measuredHeight, Bitmap.Config.ARGB_8888))
        // Once the position passed reaches the range of 500, the selection sits on the last hour,
        // index 23.
        for (x in listOf(0, 200, 500)) {             // the scroll handle reaches the last hour without running off the list
            chart.setScroll(x, 500, 320)
            chart.draw(canvas)
        }
        assertEquals(23, chart.selectedIndex)
    }

    @Test fun chartsDrawWithoutDataOrScrollRange() {
        val chart = HourlyWeatherChart(context)
        chart.setHourItems(hours((0 until 24).toList()))
        chart.measure(0, 0)
        val canvas = Canvas(Bitmap.createBitmap(chart.measuredWidth, chart.measuredHeight, Bitmap.Config.ARGB_8888))
        chart.draw(canvas)                               // before the scroll view passes its range
        chart.setScroll(0, 0, chart.measuredWidth)       // content that does not scroll
        chart.draw(canvas)
        // A zero scroll range still leaves a valid selection, the first hour.
        assertEquals(0, chart.selectedIndex)
        chart.setHourItems(emptyList())                  // no hourly data: an empty chart
        assertEquals(0, chart.hourItems.size)
        // An empty chart still draws without failing.
        chart.draw(canvas)
        val line = LineChartView(context)
        line.setData(ArrayList())
        assertEquals(0, line.data.size)
    }

    @Test fun equalTemperaturesLieOnTheLowLine() {
        val chart = HourlyWeatherChart(context)
        chart.setHourItems(hours(List(24) { 20 }))
        // With no spread between the lowest and highest temperature, every point takes the low
        // line's y.
        assertEquals(List(24) { chart.lowTempY }, chart.hourItems.map { it.tempPoint!!.y })
    }

    @Test fun scrollViewPassesItsOwnRange() {
        val scroll = HourlyScrollView(context)
        val chart = HourlyWeatherChart(context)
        scroll.addView(chart)
        chart.setHourItems(hours((0 until 24).toList()))
        scroll.setToday24HourView(chart)
        // The width is fixed at 300 and the height left unspecified, so the chart keeps its full
        // width inside the scroll view.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0)
        scroll.layout(0, 0, 300, scroll.measuredHeight)
        scroll.scrollTo(100, 0)
        scroll.draw(Canvas(Bitmap.createBitmap(300, scroll.measuredHeight, Bitmap.Config.ARGB_8888)))
        // Drawing hands the chart the scroll view's offset and its range, which is the chart's
        // width minus the 300 px viewport.
        assertEquals(100, chart.scrollX)
        assertEquals(chart.measuredWidth - 300, chart.scrollRange)
    }

    private fun list(layoutManager: RecyclerView.LayoutManager, count: Int, width: Int): RecyclerView {
        val rv = RecyclerView(context)
        rv.layoutManager = layoutManager
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(width, 40) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = count
        }
        // The list is laid out once right away so its first children exist before any lookup.
        return rv.also { lay(it) }
    }

    private fun lay(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 300, 200)
    }

    @Test fun daySnapHelperMovesOnePageOfFive() {
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val rv = list(lm, 15, 60)
        // Items are 60 px wide in a 300 px list, so five items make one page.
        val snap = DaySnapHelper(5, 1)
        snap.attachToRecyclerView(rv)
        // From the start, a strong fling lands on a page boundary: forwards to item 5, backwards
        // to item 0.
        assertEquals(5, snap.findTargetSnapPosition(lm, 1000, 0))
        assertEquals(0, snap.findTargetSnapPosition(lm, -1000, 0))
        // Item 6 starts 20 px left of the edge, which puts item 5 at -80 and makes the second page
        // the current one.
        lm.scrollToPositionWithOffset(6, -20)          // a little past the start of the second page
        lay(rv)
        assertEquals(10, snap.findTargetSnapPosition(lm, 1000, 0))
        assertEquals(5, snap.findTargetSnapPosition(lm, -1000, 0))
        // Item 5 sits 80 px left of the edge, so the snap distance is -80.
        assertEquals(-80, snap.calculateDistanceToFinalSnap(lm, snap.findSnapView(lm)!!)[0])   // back to item 5
        // Item 8 at -10 puts item 5 at -190, past half of the 300 px page. Item 10 then starts at
        // 110, which is the forward snap distance.
        lm.scrollToPositionWithOffset(8, -10)           // more than half a page on: on to item 10
        lay(rv)
        assertEquals(110, snap.calculateDistanceToFinalSnap(lm, snap.findSnapView(lm)!!)[0])
        // Fifteen 60 px items make 900 px, so the list cannot scroll past 600 and item 10 ends up
        // at the left edge. A forward fling therefore stays on this last page.
        lm.scrollToPositionWithOffset(12, 0)
        lay(rv)
        assertEquals(10, snap.findTargetSnapPosition(lm, 1000, 0))
    }

    @Test fun gridSpacingKeepsColumnsEqual() {
        val rv = list(GridLayoutManager(context, 3), 6, 100)
        rv.addItemDecoration(GridSpacingItemDecoration(6))
        lay(rv)
        // For each child, the gap between its bounds and its decorated bounds gives the four
        // offsets the decoration added.
        val offsets = (0 until 6).map { i -> Rect().also { rv.getDecoratedBoundsWithMargins(rv.getChildAt(i), it) }.let { r ->
            val child = rv.getChildAt(i); Rect(child.left - r.left, child.top - r.top, r.right - child.right, r.bottom - child.bottom) } }
        // With 6 px spacing over three columns, left offsets of 0, 2, 4 and right offsets of 4, 2,
        // 0 give every column 4 px in total, so column widths stay equal.
        assertEquals(listOf(0, 2, 4), offsets.take(3).map { it.left })
        assertEquals(listOf(4, 2, 0), offsets.take(3).map { it.right })
        // Only the second row gets the 6 px top gap.
        assertEquals(listOf(0, 0, 0, 6, 6, 6), offsets.map { it.top })
    }

    @Test fun cardAdapterInflatesItsFourStates() {
        // Inflates the card footer into a throwaway parent and looks up each of its four state
        // views.
        val root = app.ui.card.CardLoadMoreView().getRootView(FrameLayout(context))
        listOf(R.id.iv_empty, R.id.iv_everyone, R.id.iv_error, R.id.tv_retry).forEach { assert(root.findViewById<View>(it) != null) }
    }
}
