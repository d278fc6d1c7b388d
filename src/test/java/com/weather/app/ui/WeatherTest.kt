package com.weather.app.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CodeHolder
import com.selnorio.eidnk.adapter.CityManageActivity
import com.selnorio.eidnk.adapter.CityPickerFragment
import com.selnorio.eidnk.adapter.CitySelectActivity
import com.weather.app.MainActivity
import com.weltetia.spxxmvtiw.CityInfo
import com.xy.weather.kimmai.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stub.server.LocalServer
import java.util.concurrent.TimeUnit

/** The weather tab (city pages, rain list), city selection and city management, against the local server. */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    private var server: LocalServer? = null

    @After fun stop() {
        server?.stop()
        System.clearProperty("kimmai.api.base")
    }

    // main looper in steps, letting the OkHttp thread answer in between
    private fun idle(ms: Long) = repeat((ms / 100).toInt()) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }

    private fun city(province: String, city: String, district: String, code: String) =
        CityInfo(city, code).apply { this.province = province; this.district = district }

    private fun tap(list: RecyclerView, position: Int) {
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(300)
        Thread.sleep(1100) // the picker ignores a second tap within one second
    }

    @Test fun cityPageShowsTheServersWeatherAndOpensTheRainList() {
        server = LocalServer().start()
        System.setProperty("kimmai.api.base", server!!.baseUrl)
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash")).setup().get()
        idle(3000)
        assertEquals("东城区", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
        assertEquals("3°", main.findViewById<TextView>(R.id.tv_city_weather_tem).text.toString())
        assertTrue(main.findViewById<TextView>(R.id.tv_city_weather_text).text.startsWith("中雨"))
        assertEquals("-2~5°", CodeHolder.getCityList()[0].weatherRange)
        main.findViewById<View>(R.id.tv_rain_jiang).performClick()
        assertEquals(RainListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test fun pickerAddsTheDistrictTappedAndReturnsHome() {
        val select = Robolectric.buildActivity(CitySelectActivity::class.java).setup().get()
        select.findViewById<View>(R.id.tvLevelQuery).performClick()
        idle(500)
        val picker = select.supportFragmentManager.fragments.first { it is CityPickerFragment }
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap(list, 3) // 广东省
        tap(list, 0) // 广州市
        assertEquals("广东省、广州市", picker.requireView().findViewById<TextView>(R.id.tvAddressInfo).text.toString())
        tap(list, 0) // 越秀区
        assertEquals(listOf("越秀区"), CodeHolder.getCityList().map { it.district })
        assertEquals(MainActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
    }

    @Test fun editModeSetsTheDefaultCity() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        CodeHolder.addCity(city("上海市", "上海市", "黄浦区", "310101"))
        val manage = Robolectric.buildActivity(CityManageActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.tv_edit).performClick()
        idle(300)
        assertEquals(View.VISIBLE, manage.findViewById<View>(R.id.btn_finish).visibility)
        val list = manage.findViewById<RecyclerView>(R.id.recycler_city)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_collect).performClick()
        idle(300)
        assertEquals("黄浦区", CodeHolder.getCityList().first { it.isDefault }.district)
    }
}
