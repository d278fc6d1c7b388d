/*
 * Exercises MainActivity's weather tab and cloud tab under Robolectric against a LocalServer whose
 * base url reaches the app through the kimmai.api.base system property. Each test seeds the saved
 * cities through CodeHolder and builds MainActivity through main(). It then reads views of the
 * visible CityWeatherFragment or follows started intents into RainListActivity and
 * CityManageActivity. EventBus posts, the kimmai.location property and the shadow
 * ConnectivityManager steer city selection, location and network state. System properties and
 * LocationHelper observers are shared by the whole process, so stop() restores them after each
 * test.
 */
package com.weather.app.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.util.CodeHolder
import app.common.util.LocationHelper
import app.ui.dialog2.WeatherDetailDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.selnorio.eidnk.adapter.CityManageActivity
import com.weather.app.MainActivity
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import com.weltetia.spxxmvtiw.tzsfxv.WeatherData
import com.xy.weather.kimmai.R
import com.xy.weather.kimmai.Screens.settle
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.LocalServer

/** The weather tab (city pager, city pages, rain list) and the cloud atlas tab, from MainActivity against the local server. */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    /**
     * JUnit creates a fresh instance for each test, so every test gets its own server, paired with
     * start() and stop().
     */
    private val server = LocalServer()

    @Before fun start() {
        server.start()
        // Set before any test builds MainActivity, so the activity sees the running server's url
        // as its API base.
        System.setProperty("kimmai.api.base", server.baseUrl)
    }

    @After fun stop() {
        server.stop()
        // Overwrites the property with a fixed loopback url instead of leaving the stopped
        // server's address behind for the next test.
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
        // Observers that this test's activities registered on the LocationHelper singleton would
        // otherwise outlive them into the next test.
        LocationHelper.instance.deleteObservers()
    }

    /**
     * The constructor takes the city name and code, and province and district are set afterwards;
     * the district is what the header shows, e.g. 东城区 for 110101.
     */
    private fun city(province: String, city: String, district: String, code: String) =
        CityInfo(city, code).apply { this.province = province; this.district = district }

    /**
     * settle(3000) is called after setup and before the activity is returned, so every caller's
     * first assertion runs after it.
     */
    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash")).setup().get().also { settle(3000) }

    /**
     * Lays the list out in a 1080x1920 box so rows are bound; without layout,
     * findViewHolderForAdapterPosition returns null and the !! calls throw.
     */
    private fun RecyclerView.laidOut() = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Picks the child CityWeatherFragment whose userVisibleHint is true, the pager's current page.
     * first throws if none is visible, and tabOneFragment must already be non-null.
     */
    private fun MainActivity.page() = tabOneFragment!!.childFragmentManager.fragments.filterIsInstance<CityWeatherFragment>().first { it.userVisibleHint }

    @Test fun cityPageShowsTheServersWeatherAndOpensTheRainList() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        val main = main()
        assertEquals("东城区", main.text(R.id.tvHeadAddress))
        assertEquals("3°", main.text(R.id.tv_city_weather_tem))
        assertTrue(main.text(R.id.tv_city_weather_text).startsWith("中雨"))
        assertEquals("-2°/5°", main.text(R.id.tv_today_tem))
        assertTrue(main.text(R.id.tv_update_time).matches(Regex("\\d+月\\d+日 \\d\\d:00更新")))
        assertTrue(main.text(R.id.tv_lunarDay).isNotEmpty())
        assertTrue(main.text(R.id.tv_today_air).endsWith("112"))
        assertEquals("-2~5°", CodeHolder.getCities()[0].weatherRange)          // today's summary kept for the city list
        assertEquals(15, main.findViewById<RecyclerView>(R.id.rv15Day).adapter!!.itemCount)
        assertEquals(3, main.findViewById<LinearLayout>(R.id.ly_indicator_container).childCount)
        assertEquals(24, main.findViewById<com.app.widget.HourlyWeatherChart>(R.id.today24Hour).hourItems.size)
        // a drop of 3° or more from one day to the next is a cooling day; a day forecast with 雨 a rain day
        assertEquals("2天降温", main.text(R.id.tv_temp_jiang))
        assertEquals("8天有雨", main.text(R.id.tv_rain_jiang))
        val indices = main.findViewById<RecyclerView>(R.id.rcv_live_index).laidOut()
        assertEquals(8, indices.adapter!!.itemCount)
        // Tapping the first life index row opens a dialog, which ShadowDialog.getLatestDialog
        // returns.
        indices.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        WeatherDetailDialog(main, "东城区").show()                 // without a life index
        assertEquals("东城区", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.Tv_city).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        val answer = main.page().viewModel.weatherLiveData.value as WeatherData   // indices for two dates: today's are shown
        // Adds a key 9999-12-31 holding the first date's first index. Because the count stays at 8
        // after reposting, that far date's entry is not shown.
        answer.mojiData!!.liveIndex = answer.mojiData!!.liveIndex!!.let { it + ("9999-12-31" to it.values.first().take(1)) }
        // Setting the LiveData value on the test's main thread runs the page's observer again with
        // the edited answer.
        main.page().viewModel.weatherLiveData.value = answer
        assertEquals(8, main.findViewById<RecyclerView>(R.id.rcv_live_index).adapter!!.itemCount)

        main.findViewById<View>(R.id.tv_rain_jiang).performClick()
        // nextStartedActivity pops the intent that the tap started; building RainListActivity from
        // it checks the city the intent carries.
        val rain = Robolectric.buildActivity(RainListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("东城区", rain.findViewById<TextView>(R.id.tv_title).text.toString())
        // Eight rows, matching the 8 rain days counted on the city page.
        assertEquals(8, rain.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        fun day(temp: Int, weather: String) = ForecastDay(tempDay = "$temp", conditionDay = weather)
        // Temps 10,8,5,9,6 drop by 2, 3, rise 4, drop 3, so two drops reach 3°; 小雨, 雷阵雨 and 雨夹雪
        // contain 雨, giving 3 rain days.
        main.page().updateDayStats(mutableListOf(day(10, "晴"), day(8, "小雨"), day(5, "雷阵雨"), day(9, "阴"), day(6, "雨夹雪")))
        assertEquals("2天降温", main.text(R.id.tv_temp_jiang))
        assertEquals("3天有雨", main.text(R.id.tv_rain_jiang))
    }

    @Test fun pagerFollowsTheCitiesAndTheirEvents() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        CodeHolder.addCity(city("上海市", "上海市", "黄浦区", "310101"))
        val main = main()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.indicator).visibility)
        // Setting currentItem by hand swaps the visible page, and settle lets the new page load
        // before the header is read.
        pager.currentItem = 1
        settle(1000)
        assertEquals("黄浦区", main.text(R.id.tvHeadAddress))
        main.page().requireView().findViewById<View>(R.id.tv_rain_jiang).performClick()   // the rain list names this page's city
        val rain = Robolectric.buildActivity(RainListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("黄浦区", rain.findViewById<TextView>(R.id.tv_title).text.toString())
        // The event carries 1 with the tag city_select, and the pager is then expected at item 0,
        // so the number is not used as the pager index.
        EventBus.getDefault().post(CitySelectEvent(1, "city_select"))
        settle(1000)
        assertEquals(0, pager.currentItem)
        assertEquals("东城区", main.text(R.id.tvHeadAddress))

        // the address opens city management; tapping a city there shows its page
        main.findViewById<View>(R.id.llAddress).performClick()
        val manage = Robolectric.buildActivity(CityManageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        manage.findViewById<RecyclerView>(R.id.recycler_city).laidOut()
            .findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_location).performClick()
        assertTrue(manage.isFinishing)
        settle(1000)
        assertEquals(1, pager.currentItem)
        assertEquals("黄浦区", main.text(R.id.tvHeadAddress))
    }

    @Test fun locatedCityBecomesTheFirstPage() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        // Comma-separated province, city, district and code, which the app takes as the located
        // place.
        System.setProperty("kimmai.location", "广东省,深圳市,南山区,440305")
        try {
            val main = main()
            assertEquals(2, main.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
            assertEquals("南山区", main.text(R.id.tvHeadAddress))
            // The located city is stored ahead of the saved one in CodeHolder's list, not only
            // shown first.
            assertEquals(listOf("南山区", "东城区"), CodeHolder.getCities().map { it.district })
            System.setProperty("kimmai.location", "香港特别行政区,香港,中西区,810001")   // the fix keeps only the city and 810000
            // A second MainActivity in the same test reads the changed property; CodeHolder's
            // process-wide list is checked again.
            val hk = main()
            assertEquals("810000", CodeHolder.getCities()[0].code)
            assertEquals("22°", hk.page().requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text.toString())
        } finally {
            // Cleared in finally so that a failed assertion does not leave a located city for
            // later tests.
            System.clearProperty("kimmai.location")
        }
    }

    @Test fun withoutCitiesTheTabAsksForOne() {
        val main = main()
        assertEquals("添加城市", main.text(R.id.tvHeadAddress))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.indicator).visibility)
        // a page restored without its city asks for one
        val page = CityWeatherFragment.create(1, null)
        main.supportFragmentManager.beginTransaction().add(R.id.framelayout, page).commitNow()
        settle(500)
        assertEquals("点击左上角添加城市吧～", page.requireView().findViewById<TextView>(R.id.tv_net_error).text.toString())
        val restored = CityWeatherFragment.create(1, null)            // such a page in the city pager gets its scroll events
        // Added without a container to tabOneFragment's child manager, where the pager's pages
        // live. The test passes if onEvent with "up" returns without throwing for a page that has
        // no city.
        main.tabOneFragment!!.childFragmentManager.beginTransaction().add(restored, null).commitNow()
        restored.onEvent(CitySelectEvent(1, "up"))
    }

    @Test fun pageShowsTheErrorPanelsAndRecovers() {
        CodeHolder.addCity(city("北京市", "北京市", "延庆区", "110119"))      // an area the server does not serve
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        // Shadow of the application's ConnectivityManager, used below to turn the default network
        // off and back on.
        val connectivity = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val main = main()
        var view = main.page().requireView()
        assertEquals("抱歉，该地区不在服务范围内，请重新选择地区", view.findViewById<TextView>(R.id.tv_net_error).text.toString())
        // An unserved area hides the retry button, unlike the network error further down.
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_try_again).visibility)

        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        settle(1000)
        view = main.page().requireView()
        assertEquals("3°", view.findViewById<TextView>(R.id.tv_city_weather_tem).text.toString())

        connectivity.setDefaultNetworkActive(false)                     // pulling down without a network
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        settle(3000)
        val retry = view.findViewById<View>(R.id.tv_try_again)
        assertEquals("当前网络不可用 试试看刷新页面", view.findViewById<TextView>(R.id.tv_net_error).text.toString())
        assertEquals(View.VISIBLE, retry.visibility)
        // The failed pull-down refresh also shows a toast.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())
        connectivity.setDefaultNetworkActive(true)
        // Clearing weatherRange on the second saved city and saving it means the range asserted
        // below can only come from the retry.
        CodeHolder.saveCity(CodeHolder.getCities()[1].apply { weatherRange = null }, false)
        retry.performClick()
        settle(2000)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals("-2~5°", CodeHolder.getCities()[1].weatherRange)       // asked the server again
    }

    @Test fun cloudTabListsTheCloudsAndCopiesADescription() {
        val main = main()
        main.findViewById<View>(R.id.ll_three).performClick()
        settle(500)
        val list = main.findViewById<RecyclerView>(R.id.recycler_cloud).laidOut()
        // Nine items in all, including one ad row.
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals(2, list.adapter!!.getItemViewType(1))                        // the ad row
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("积雨云", first.findViewById<TextView>(R.id.tv_title_cloud).text.toString())
        first.findViewById<View>(R.id.tv_copy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text begins with the first cloud's title followed by its description.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("积雨云云顶"))
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.tv_setting).performClick()
        // tv_setting starts HomeActivity from another package, and only the started component's
        // class name is compared.
        assertEquals(com.selnorio.editor.HomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
