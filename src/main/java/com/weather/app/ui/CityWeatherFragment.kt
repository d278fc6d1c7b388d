/*
 * Builds and fills the weather page for one city, shown as a child of HomeFragment. refreshWeather
 * checks the network and the selected city, then fetchWeather asks the WeatherViewModel to load by
 * province, city and district. The LiveData observer registered in observeData passes each result
 * to onWeatherLoaded. That method either shows the error panel or fills the current conditions,
 * three-day summary, 15-day list with its page dots, hourly chart, life-index grid, pollutant
 * list, day statistics and lunar date. The list fields hold converted rows between these steps, so
 * updateHourlyView, updateLiveIndex and initIndicator read what onWeatherLoaded has just built.
 * EventBus is registered in initView and unregistered in onDestroyView, and CitySelectEvent
 * messages recolour the parent toolbar or scroll the page back to the top.
 */
package com.weather.app.ui

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnorio.eidnk.base.VmFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelor.forecast.DayAdapter
import com.brarelor.forecast.IndexAdapter
import com.brarelor.forecast.DaySnapHelper
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.HourWeather
import com.weltetia.spxxmvtiw.tzsfxv.AqiInfo
import com.weltetia.spxxmvtiw.tzsfxv.AqiForecast
import com.weltetia.spxxmvtiw.tzsfxv.ForecastBundle
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import com.weltetia.spxxmvtiw.tzsfxv.LiveIndex
import com.weltetia.spxxmvtiw.tzsfxv.MojiData
import com.weltetia.spxxmvtiw.tzsfxv.WeatherData
import com.weltetia.spxxmvtiw.IndexItem
import com.weltetia.spxxmvtiw.DataPoint
import com.weltetia.spxxmvtiw.DayForecastItem
import com.weltetia.spxxmvtiw.HourEntry
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.app.ui.WeatherViewModel
import com.xy.weather.kimmai.R
import kotlinx.android.synthetic.main.city_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.common.util.AirQualityUtils
import app.common.util.ClickBinder
import app.common.util.CodeHolder
import app.common.util.LunarCalendar
import app.common.util.CalendarUtils
import app.common.util.StatusBarHelper
import app.common.util.ToastUtils
import app.common.util.WeatherStyle
import app.common.util.MmkvUtils
import app.common.util.isNetworkAvailable
import app.config.WeatherConfig
import app.core.util.runAction
import app.core.util.setupViewGroup
import app.ui.dialog2.LoadingDialog
import app.ui.dialog2.WeatherDetailDialog
import app.webview.launch.WebLauncher
import kotlin.math.max
import kotlin.math.min

/**
 * The parent fragment must be a HomeFragment, because the scroll listener and the event handler
 * cast parentFragment to it without a check.
 */
class CityWeatherFragment : VmFragment<WeatherViewModel>() {

    /**
     * Created in fetchWeather only when a visible page asks for loading. It is dismissed when a
     * result arrives, on pause and on destroy.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Mirrors the last setUserVisibleHint value; fetchWeather opens the loading dialog only while
     * this is true.
     */
    private var isUserVisible = false
    /**
     * Hourly rows built in onWeatherLoaded. updateHourlyView dereferences this list with !!, so it
     * must run only after the list has been assigned.
     */
    private var hourlyItems: MutableList<HourEntry>? = null
    /**
     * Tiles for the first non-empty index group, recreated on each load. onIndexItemClick reads
     * them by adapter position, so their order must match the grid.
     */
    private var indexItems: MutableList<IndexItem>? = null
    private var dayAdapter: DayAdapter? = null
    /**
     * Holds at most the first 15 entries of dailyItems; its size decides how many page dots
     * initIndicator draws.
     */
    private var displayItems: MutableList<DayForecastItem>? = null
    /**
     * Every converted forecast day, before the 15-entry cap is applied.
     */
    private var dailyItems: MutableList<DayForecastItem>? = null
    /**
     * Holds six pollutant rows and is reused across loads; updateAirQuality clears it before
     * refilling it.
     */
    private val airQualityItems: ArrayList<DataPoint> = ArrayList()
    companion object {
        // Sets fields directly on the new instance, so they are in place before initView and
        // lazyLoad read them. A null city leaves the three place names empty, and refreshWeather
        // then shows the add-city prompt instead of fetching.
        fun create(type: Int, cityInfo: CityInfo?): CityWeatherFragment {
            return CityWeatherFragment().apply {
                pageType = type
                selectedCity = cityInfo
                province = cityInfo?.province ?: ""
                city = cityInfo?.city ?: ""
                district = cityInfo?.district ?: ""
            }
        }
    }
    private var pageType: Int = 0
    private  var selectedCity: CityInfo? = null
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""
    /**
     * Becomes true once a WeatherData result has been handled.
     */
    private var loaded = false
    private var aqi: AqiInfo? = null
    /**
     * The latest provider payload. onIndexItemClick passes its forecast to the detail dialog, and
     * it also supplies the tips text when there are no alerts.
     */
    private var weatherData: MojiData? = null

    override fun initView() {
        // Written true on every view creation. The next onResume reads it, clears it and sets up
        // the two containers, so that setup runs once per created view.
        MmkvUtils.put("isFirst1", true)
        StatusBarHelper.setupToolbar(requireActivity(), rl_top)
        // EventBus throws when the same subscriber registers twice. The check lets initView run
        // again after the view is recreated without that error, and onDestroyView removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        snapHelper = DaySnapHelper(5, 1)
        snapHelper!!.attachToRecyclerView(rv15Day)
        dayAdapter = DayAdapter()
        rv15Day.adapter = dayAdapter
        dayAdapter!!.setOnItemClickListener(this::onDayItemClick)
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The argument defaults to false, so a pull refresh never opens the loading
                // dialog.
                refreshWeather()

                // The spinner closes after a fixed 2000 ms, whether or not the load has finished.
                // The no-argument Handler posts to the looper of the calling thread, here the main
                // thread.
                Handler().postDelayed({ refreshLayout.finishRefresh() }, 2000)
            }
        })
        // A retry asks for the loading dialog, unlike a pull refresh.
        tv_try_again.setOnClickListener(this::onRetryClick)
        refreshPanels()
        nestedScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener(
                this::onNestedScrollChanged
            )
        )

        // Assigning the flag replaces all other paint flags on this text view, leaving only the
        // underline.
        tv_beian.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        // The footer opens a fixed page with a fixed title through WebLauncher.
        ClickBinder.bind(
            ll_bn,
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    WebLauncher.openPage(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案"
                    )
                }
            })

    }

    private fun onRetryClick(view: View?) {
        refreshWeather(true)
    }

    /**
     * The first load asks for the loading dialog; fetchWeather still shows it only while the page
     * is visible to the user.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        refreshWeather(true)
    }

    override fun initListener() {}

    override fun getLayoutId(): Int = R.layout.city_activity

    /**
     * Only scrollY is used. At scrollY 21 or more the parent toolbar gets the accent colour; at 20
     * or less, including 0 at the top, it gets the highlight colour.
     */
    private fun onNestedScrollChanged(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val homeFragment = parentFragment as HomeFragment
        if (scrollY > 20) {
            homeFragment.setToolbarAccentColor()
        } else {
            homeFragment.setToolbarHighlightColor()
        }
    }

    /**
     * Scrolls smoothly rather than jumping; onEvent posts it to the view's message queue.
     */
    private fun scrollToTop() {
        nestedScrollView.smoothScrollTo(0, 0)
    }

    /**
     * These setters fill the three-day summary in the order today, tomorrow and third day;
     * onWeatherLoaded feeds them from forecast entries 1, 2 and 3.
     */
    fun setTodayWeather(weather: String?) {
        tv_today_weather.text = weather
    }

    fun setTomorrowWeather(weather: String?) {
        tv_tomorrow_weather.text = weather
    }

    fun setThreeDayWeather(weather: String?) {
        tv_three_weather.text = weather
    }

    fun setTodayIcon(weatherIcon: Int) {
        iv_today_weather.setImageResource(weatherIcon)
    }

    fun setTomorrowIcon(weatherIcon: Int) {
        iv_tomorrow_weather.setImageResource(weatherIcon)
    }

    fun setThreeDayIcon(weatherIcon: Int) {
        iv_three_weather.setImageResource(weatherIcon)
    }

    fun setAlertText(weather: String?) {
    }

    fun setTodayTemp(temperature: String) {
        tv_today_tem.text = temperature
    }

    fun setTomorrowTemp(temperature: String?) {
        tv_tomorrow_tem.text = temperature
    }

    fun setThreeDayTemp(temperature: String?) {
        tv_three_tem.text = temperature
    }

    /**
     * The text shows the level before the value, so a level text and the value 85 give "<level>
     * 85". The row background must be a GradientDrawable, or the cast throws ClassCastException.
     */
    fun setTodayAir(temperature: String, level: String, @ColorInt color: Int) {
        tv_today_air.text = "$level $temperature"
        (ll_today_air.background as GradientDrawable).setColor(color)
    }


    fun setTomorrowAir(temperature: String, level: String, @ColorInt color: Int) {
        tv_tomorrow_air.text = "$level $temperature"
        (ll_tomorrow_air.background as GradientDrawable).setColor(color)
    }

    fun setThreeDayAir(temperature: String, level: String, @ColorInt color: Int) {
        tv_three_air.text = "$level $temperature"
        (ll_three_air.background as GradientDrawable).setColor(color)
    }

    /**
     * The observing flag stops a second call from adding a second observer, which would run
     * onWeatherLoaded twice for each result. The fragment itself is the lifecycle owner, so the
     * observer stays until the fragment is destroyed.
     */
    override fun observeData() {
        if (observing) return
        observing = true
        viewModel.weatherLiveData.observe(this) { res: Any? -> onWeatherLoaded(res) }
    }

    /**
     * The result is untyped. Null is ignored, an Exception shows the out-of-service panel, and a
     * WeatherData fills the page. Any exception thrown while filling lands in the catch and shows
     * that same panel. Causes include a null reached by !!, a non-numeric toInt, or a forecast
     * list shorter than four entries.
     */
    private fun onWeatherLoaded(res: Any?) {
        try {
            // The dialog is dismissed first, so every outcome closes it, including a null result.
            loadingDialog?.dismiss()
            if (res == null) return

            when (res) {


                is Exception -> {
                    // Hides the content, shows the no-service icon and message, and keeps the
                    // retry button hidden in this state.
                    var errorMsg = "抱歉，该地区不在服务范围内，请重新选择地区"
                    refreshLayout.visibility = View.GONE
                    ll_net_error.visibility = View.VISIBLE
                    iv_error.setImageResource(R.mipmap.wx_ic_no_service)
                    tv_net_error.text = errorMsg
                    tv_try_again.visibility = View.GONE
                }

                is WeatherData -> {

                    refreshLayout.visibility = View.VISIBLE
                    ll_net_error.visibility = View.GONE
                    val data = res

                    val isDefault = selectedCity?.isDefault ?: false

                    when (data.weatherProvider) {

                        "hf" -> {
                        }

                        "moji" -> {

                            // This return leaves the whole handler, so loaded stays false and the
                            // page keeps its previous content.
                            if (data.mojiData == null) return
                            // Records source type 1 in the shared WeatherConfig before any view is
                            // filled.
                            WeatherConfig.getInstance().setSourceType(1)
                            weatherData = data.mojiData
                            aqi = data.mojiData?.aqi

                            val conditionIcon = data.mojiData?.condition?.icon
                            // The condition icon arrives as a numeric string. A null throws at !!,
                            // and a non-numeric value throws at toInt; both end in the catch.
                            val conditionIconRes = WeatherStyle.getIconResByCode(conditionIcon!!.toInt())

                            // The large icon comes from getDayIconRes and the small one from
                            // getIconResByCode, both given the same code.
                            iv_weather_icon.setImageResource(WeatherStyle.getDayIconRes(data.mojiData?.condition?.icon!!.toInt()))
                            iv_weather_icon1.setImageResource(conditionIconRes)
                            tv_city_weather_tem.text =
                                data.mojiData?.condition?.temp + "°"


                            tv_temp.text = data.mojiData?.condition?.temp + "°"
                            tv_city_weather_text.text =
                                "${data.mojiData?.condition?.condition ?: "null"} | ${data.mojiData?.condition?.tips ?: "null"}"
                            tv_wind_level.text =
                                data.mojiData?.condition?.windLevel + "级"
                            tv_wind_dir.text = "${data.mojiData?.condition?.windDir}"
                            tv_humidity.text =
                                data.mojiData?.condition?.humidity + "%"
                            tv_pressure.text =
                                data.mojiData?.condition?.pressure + "hPa"
                            // isNullOrEmpty() == false holds only for a non-null, non-empty list.
                            // Entries 1, 2 and 3 are read as today, tomorrow and the third day, so
                            // at least four entries are needed.
                            if (data.mojiData?.forecast?.isNullOrEmpty() == false) {
                                setTodayWeather(data.mojiData?.forecast!![1].conditionDay)
                                setTomorrowWeather(data.mojiData?.forecast!![2].conditionDay)
                                setThreeDayWeather(data.mojiData?.forecast!![3].conditionDay)
                                setTodayIcon(
                                    WeatherStyle.getIconResByCode(
                                        data.mojiData?.forecast!![1].conditionIdDay!!
                                            .toInt()
                                    )
                                )
                                setTomorrowIcon(
                                    WeatherStyle.getIconResByCode(
                                        data.mojiData?.forecast!![2].conditionIdDay!!.toInt()
                                    )
                                )
                                setThreeDayIcon(
                                    WeatherStyle.getIconResByCode(
                                        data.mojiData?.forecast!![3].conditionIdDay!!.toInt()
                                    )
                                )
                                // min and max put the lower value first, so tempNight 26 and
                                // tempDay 18 still give "18°/26°".
                                setTodayTemp("${min(
                                    data.mojiData?.forecast!![1].tempNight!!.toInt(),
                                    data.mojiData?.forecast!![1].tempDay!!.toInt()
                                )}°/${
                                    max(
                                        data.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        data.mojiData?.forecast!![1].tempDay!!.toInt()
                                    )
                                }°")
                                setTomorrowTemp("${min(
                                    data.mojiData?.forecast!![2].tempNight!!.toInt(),
                                    data.mojiData?.forecast!![2].tempDay!!.toInt()
                                )}°/${
                                    max(
                                        data.mojiData?.forecast!![2].tempNight!!.toInt(),
                                        data.mojiData?.forecast!![2].tempDay!!.toInt()
                                    )
                                }°")
                                setThreeDayTemp("${min(
                                    data.mojiData?.forecast!![3].tempNight!!.toInt(),
                                    data.mojiData?.forecast!![3].tempDay!!.toInt()
                                )}°/${
                                    max(
                                        data.mojiData?.forecast!![3].tempNight!!.toInt(),
                                        data.mojiData?.forecast!![3].tempDay!!.toInt()
                                    )
                                }°")

                                // Needs at least five AQI forecast entries; with fewer, the three
                                // air badges keep their earlier text.
                                if (data.mojiData?.aqiForecast?.isNullOrEmpty() == false && data.mojiData?.aqiForecast!!.size >= 5) {

                                    // formatAqiLevel receives the raw value and 1. The badge
                                    // colour comes from getAqiLevel mapped through
                                    // getColorByLevel.
                                    setTodayAir(
                                        data.mojiData?.aqiForecast!![1].value.toString(),
                                        WeatherStyle.formatAqiLevel(
                                            data.mojiData?.aqiForecast!![1].value, 1
                                        ),
                                        AirQualityUtils.getColorByLevel(WeatherStyle.getAqiLevel(data.mojiData?.aqiForecast!![1].value))
                                    )
                                    setTomorrowAir(
                                        data.mojiData?.aqiForecast!![2].value.toString(),
                                        WeatherStyle.formatAqiLevel(
                                            data.mojiData?.aqiForecast!![2].value, 1
                                        ),
                                        AirQualityUtils.getColorByLevel(WeatherStyle.getAqiLevel(data.mojiData?.aqiForecast!![2].value))
                                    )
                                    setThreeDayAir(
                                        data.mojiData?.aqiForecast!![3].value.toString(),
                                        WeatherStyle.formatAqiLevel(
                                            data.mojiData?.aqiForecast!![3].value,
                                            1
                                        ),
                                        AirQualityUtils.getColorByLevel(WeatherStyle.getAqiLevel(data.mojiData?.aqiForecast!![3].value))
                                    )
                                }
                                // The weekday label is set only for the third day, from that
                                // entry's predictDate.
                                tv_three_week.text =
                                    CalendarUtils.getWeekDay(data.mojiData?.forecast!![3].predictDate)

                            }

                            //今天
                            if (data.mojiData?.forecast?.isNullOrEmpty() == false) {
                                val sd = 2
                                val mojiIcon = data.mojiData?.condition?.icon!!.toInt()
                                // Uses the same ordering as the summary but joins with a tilde, so
                                // 18 and 26 give "18~26°".
                                val tDayTemp =
                                    "${min(
                                        data.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        data.mojiData!!.forecast!![1].tempDay!!.toInt()
                                    )}~${
                                        max(
                                            data.mojiData?.forecast!![1].tempNight!!.toInt(),
                                            data.mojiData!!.forecast!![1].tempDay!!.toInt()
                                        )
                                    }°"

                                // Writes the icon code and the range onto the selected city and
                                // saves it through CodeHolder, so the stored city record carries
                                // this load's values.
                                updateTodayRange(sd, mojiIcon, tDayTemp)

                                if (data.mojiData?.aqiForecast != null) {
                                    data.mojiData?.aqiForecast!!.size
                                }

                                //15日天气预报
                                dailyItems = ArrayList()
                                tv_15day_title.text = "15日预报"

                                // Each provider day becomes a row. Null or empty temperatures and
                                // condition codes become 0, while non-numeric ones throw into the
                                // catch. Only the daytime wind values are copied.
                                for (forecast in data.mojiData?.forecast!!) {
                                    val item = DayForecastItem()
                                    item.time = forecast.predictDate
                                    item.weekDay =
                                        CalendarUtils.getWeekDay(forecast.predictDate)
                                    item.weatherText1 = forecast.conditionDay
                                    item.weatherText2 = forecast.conditionNight
                                    item.tempDay =
                                        if (forecast.tempDay.isNullOrEmpty()) 0 else forecast.tempDay!!.toInt()
                                    item.tempNight =
                                        if (forecast.tempNight.isNullOrEmpty()) 0 else forecast.tempNight!!.toInt()
                                    item.windLevel = forecast.windLevelDay
                                    item.windDirection = forecast.windDirDay
                                    item.iconDay =
                                        if (forecast.conditionIdDay.isNullOrEmpty()) 0 else forecast.conditionIdDay!!.toInt()
                                    item.iconNight =
                                        if (forecast.conditionIdNight.isNullOrEmpty()) 0 else forecast.conditionIdNight!!.toInt()
                                    item.type = 2
                                    dailyItems!!.add(item)
                                }
                                // Copies at most the first 15 rows: 20 days show 15, and 10 days
                                // show all 10.
                                displayItems = ArrayList()
                                for (dailyForecastItem in dailyItems!!) {
                                    if (displayItems!!.size < 15) displayItems!!.add(dailyForecastItem)
                                }
                                // initIndicator must follow setNewData, because it sizes the dots
                                // from displayItems.
                                dayAdapter!!.setNewData(displayItems)
                                initIndicator()
                            }

                            if (aqi != null && !aqi?.value.isNullOrEmpty()) {
                            }

                            // The first alert's content is used when any alert exists; otherwise
                            // the current tips text is passed.
                            if (data.mojiData?.alert != null && data.mojiData?.alert!!.isNotEmpty()) {
                                setAlertText(data.mojiData?.alert!![0].content)
                            } else {
                                setAlertText(weatherData?.condition?.tips)
                            }
                            if (data.mojiData?.hourly != null && data.mojiData?.hourly!!.isNotEmpty()) {

                                hourlyItems = ArrayList<HourEntry>()
                                // Each hour's icon uses the day or night code, depending on
                                // whether its update time falls between the current sunrise and
                                // sunset, parsed with the given pattern. A missing temperature
                                // becomes 0.0 and a missing icon 0.
                                for (hourly in data.mojiData?.hourly!!) {
                                    val item = HourEntry()
                                    item.time = hourly.hour

                                    item.tem =
                                        if (hourly.temp.isNullOrEmpty()) 0.0 else hourly.temp!!.toDouble()
                                    item.weather = hourly.condition
                                    item.windLevel = hourly.windlevel
                                    item.windDirection =
                                        WeatherStyle.getWindDirectionText(hourly.windDir!!)
                                    val isDay = WeatherStyle.isDaytime(
                                        data.mojiData?.condition!!.sunRise,
                                        data.mojiData?.condition!!.sunSet,
                                        hourly.updatetime,
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                    item.weatherIcon =
                                        if (isDay) (if (hourly.iconDay.isNullOrEmpty()) 0 else hourly.iconDay!!.toInt()) else (if (hourly.iconNight.isNullOrEmpty()) 0 else hourly.iconNight!!.toInt())
                                    item.type = 2
                                    hourlyItems!!.add(item)
                                }

                                // The chart is redrawn only when hourly data exists; otherwise it
                                // keeps what it showed before.
                                updateHourlyView()
                            }
                            // Walks the index groups in map order and stops after the first
                            // non-empty group, so later groups are never shown. indexItems is
                            // recreated only when such a group is found.
                            if (data.mojiData?.liveIndex != null && data.mojiData?.liveIndex!!.isNotEmpty()) {
                                for ((key, value) in data.mojiData?.liveIndex!!) {
                                    if (value.isNotEmpty()) {
                                        indexItems = ArrayList<IndexItem>()
                                        for (liveIndex in value) {
                                            // Only the listed codes become tiles. Codes 18 and 32
                                            // get titles fixed in the code instead of the
                                            // provider's name, and any other code is dropped.
                                            when (liveIndex.code) {
                                                5 -> addLiveIndexItem(liveIndex, R.mipmap.wx_index_5)
                                                12 -> addLiveIndexItem(liveIndex, R.mipmap.wx_index_12)
                                                14 -> addLiveIndexItem(liveIndex, R.mipmap.wx_index_14)
                                                18 -> indexItems?.add(
                                                    IndexItem(
                                                        "空气污染指数",
                                                        liveIndex.status,
                                                        R.mipmap.wx_index_18,
                                                        liveIndex.desc
                                                    )
                                                )

                                                26 -> addLiveIndexItem(liveIndex, R.mipmap.wx_index_26)
                                                32 -> indexItems?.add(
                                                    IndexItem(
                                                        "过敏指数",
                                                        liveIndex.status,
                                                        R.mipmap.wx_index_32,
                                                        liveIndex.desc
                                                    )
                                                )

                                                20 -> addLiveIndexItem(
                                                    liveIndex,
                                                    R.mipmap.wx_index_20
                                                )

                                                21 -> addLiveIndexItem(liveIndex, R.mipmap.wx_index_21)
                                                else -> {}
                                            }
                                        }
                                        // The grid is rebuilt from indexItems before break leaves
                                        // the loop over groups.
                                        updateLiveIndex()
                                        break
                                    }
                                }
                            }
                            // These calls run after the checks above, whatever their outcome. A
                            // null forecast list fails the cast passed to updateDayStats, and a
                            // null condition fails at updateLunarDate; both are caught below.
                            updateAirQuality(data.mojiData!!.aqi)
                            setAqiForecast(data.mojiData!!.aqiForecast)
                            updateDayStats(data.mojiData!!.forecast as MutableList<ForecastDay>)
                            updateLunarDate(data.mojiData!!.condition!!.updatetime)
                        }
                    }

                    // Marks that a WeatherData payload has been handled.
                    loaded = true

                }
            }

        } catch (e: Exception) {
            // Shows the same panel as an Exception result, so a failure while filling the views
            // looks the same to the user.
            loadingDialog?.dismiss()
            var errorMsg = "抱歉，该地区不在服务范围内，请重新选择地区"
            refreshLayout.visibility = View.GONE
            ll_net_error.visibility = View.VISIBLE
            iv_error.setImageResource(R.mipmap.wx_ic_no_service)
            tv_net_error.text = errorMsg
            tv_try_again.visibility = View.GONE
        }

    }

    /**
     * Does nothing when no city is selected; otherwise it updates the city object in place before
     * saving it.
     */
    fun updateTodayRange(sd: Int, mojiIcon: Int, tDayTemp: String) {
        selectedCity?.let {
            it.type = sd
            it.iconId = mojiIcon
            it.weatherRange = tDayTemp
            CodeHolder.saveCity(it, false)
        }

    }

    fun setAqiForecast(aqiForecasts: List<AqiForecast>?) {
    }


    /**
     * Each pollutant string is parsed as a Double and truncated toward zero, so "35.7" gives 35. A
     * null aqi, or a null or empty value, gives 0, while a non-numeric string throws
     * NumberFormatException. The same number is passed to that pollutant's own level function.
     * Rows always come out as PM2.5, PM10, SO2, NO2, O3 and CO.
     */
    fun updateAirQuality(aqi: AqiInfo?) {
        airQualityItems.clear()
        airQualityItems.add(
            DataPoint(
                "PM2.5",
                "细颗粒物",
                if (aqi?.pm25C.isNullOrEmpty()) 0 else aqi!!.pm25C!!.toDouble().toInt(),
                WeatherStyle.getPm25Level(if (aqi?.pm25C.isNullOrEmpty()) 0 else aqi!!.pm25C!!.toDouble().toInt())
            )
        )
        airQualityItems.add(
            DataPoint(
                "PM10",
                "粗颗粒物",
                if (aqi?.pm10C.isNullOrEmpty()) 0 else aqi!!.pm10C!!.toDouble().toInt(),
                WeatherStyle.getPm10Level(if (aqi?.pm10C.isNullOrEmpty()) 0 else aqi!!.pm10C!!.toDouble().toInt())
            )
        )
        airQualityItems.add(
            DataPoint(
                "SO2",
                "二氧化硫",
                if (aqi?.so2C.isNullOrEmpty()) 0 else aqi!!.so2C!!.toDouble().toInt(),
                WeatherStyle.getSo2Level(if (aqi?.so2C.isNullOrEmpty()) 0 else aqi!!.so2C!!.toDouble().toInt())
            )
        )
        airQualityItems.add(
            DataPoint(
                "NO2",
                "二氧化氮",
                if (aqi?.no2C.isNullOrEmpty()) 0 else aqi!!.no2C!!.toDouble().toInt(),
                WeatherStyle.getNo2Level(if (aqi?.no2C.isNullOrEmpty()) 0 else aqi!!.no2C!!.toDouble().toInt())
            )
        )
        airQualityItems.add(
            DataPoint(
                "O3",
                "臭氧",
                if (aqi?.o3C.isNullOrEmpty()) 0 else aqi!!.o3C!!.toDouble().toInt(),
                WeatherStyle.getO3Level(if (aqi?.o3C.isNullOrEmpty()) 0 else aqi!!.o3C!!.toDouble().toInt())
            )
        )
        airQualityItems.add(
            DataPoint(
                "CO",
                "一氧化碳",
                if (aqi?.coC.isNullOrEmpty()) 0 else aqi!!.coC!!.toDouble().toInt(),
                WeatherStyle.getCoLevel(if (aqi?.coC.isNullOrEmpty()) 0 else aqi!!.coC!!.toDouble().toInt())
            )
        )
    }

    /**
     * Converts each HourEntry into the chart's HourWeather. Temperatures are truncated, so 23.8
     * becomes 23, and icon codes become drawable resources. The wind level must be a non-null
     * integer string, or the call throws. The scroll view is linked to the chart before the items
     * are set.
     */
    fun updateHourlyView() {
        val hourItems: MutableList<HourWeather> = ArrayList<HourWeather>()
        for (hour in hourlyItems!!) {
            val item = HourWeather()
            item.weather = hour.weather
            item.icon = WeatherStyle.getIconResByCode(hour.weatherIcon)
            item.temperature = hour.tem.toInt()
            item.tempStamp = hour.time
            item.windLevel = hour.windLevel!!.toInt()
            hourItems.add(item)
        }
        indexHorizontalScrollView.setToday24HourView(today24Hour)
        today24Hour.setHourItems(hourItems)
    }

    fun updateLiveIndex() {
        // Each call creates a new four-column grid and adapter. The adapter receives the current
        // indexItems list, so click positions map back into that list.
        rcv_live_index.layoutManager = GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false)
        val liveIndexAdapter = IndexAdapter()
        rcv_live_index.adapter = liveIndexAdapter
        liveIndexAdapter.setNewData(indexItems)
        liveIndexAdapter.setOnItemClickListener(this::onIndexItemClick)
    }

    /**
     * The dialog title falls back from district to city to province, taking the first that is
     * non-empty. The daily forecasts from forecastDaily and the forecast list from weatherData are
     * passed when present, otherwise null.
     */
    private fun onIndexItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        WeatherDetailDialog(
            requireActivity(),
            if (!district.isNullOrEmpty()) district else if (!city.isNullOrEmpty()) city else province,
            indexItems?.get(position),
            if (forecastDaily?.forecastsDaily == null) null else forecastDaily?.forecastsDaily!!.dailyForecasts,
            if (weatherData == null) null else weatherData?.forecast
        ).show()
    }

    private var forecastDaily: ForecastBundle? = null
    /**
     * Uses the provider's own name for the tile. Nothing is added while indexItems is null.
     */
    fun addLiveIndexItem(liveIndex: LiveIndex, drawableRes: Int) {
        indexItems?.add(IndexItem(liveIndex.name, liveIndex.status, drawableRes, liveIndex.desc))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading dialog still open when the fragment is destroyed.
        loadingDialog?.dismiss()
    }

    /**
     * Guard for observeData. Nothing shown resets it, so the observer is added at most once per
     * instance.
     */
    private var observing = false

    private var snapHelper: DaySnapHelper? = null
    override fun onDestroyView() {
        // Unregistering here pairs with the registration in initView, so events stop while no
        // views exist, and the next initView can register again.
        super.onDestroyView()
        //解绑EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, since the handler touches views; the event's login field
     * selects the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: CitySelectEvent) {
        when (s.login) {
            "visibility_gone" -> {
                refreshPanels()
            }

            "visibility_visible" -> {
                refreshPanels()
            }

            "up" -> {
                val homeFragment = parentFragment as HomeFragment
                // Only the page whose city id matches the event code reacts. It resets the toolbar
                // colour and posts a scroll to the top.
                if (s.code == selectedCity?.cityId) {
                    homeFragment.setToolbarHighlightColor()
                    nestedScrollView.post(this::scrollToTop)
                }
            }

            "top" -> {}

            else -> {}
        }
    }

    /**
     * There are three outcomes. No network shows the offline panel with retry and a toast. No city
     * shows the add-city prompt without retry. Otherwise the content is shown and the fetch
     * starts; nothing is requested in the first two cases.
     */
    fun refreshWeather(showLoading: Boolean? = false) {
        if (!isNetworkAvailable()) {
            refreshLayout.visibility = View.GONE
            ll_net_error.visibility = View.VISIBLE
            iv_error.setImageResource(R.mipmap.wx_ic_no_network)
            tv_try_again.visibility = View.VISIBLE
            tv_net_error.text = "当前网络不可用 试试看刷新页面"
            ToastUtils.show("网络不可用")
        } else if (selectedCity == null) {
            refreshLayout.visibility = View.GONE
            ll_net_error.visibility = View.VISIBLE
            iv_error.setImageResource(R.mipmap.wx_ic_no_service)
            tv_net_error.text = "点击左上角添加城市吧～"
            tv_try_again.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
            ll_net_error.visibility = View.GONE
            tv_try_again.visibility = View.VISIBLE
            fetchWeather(showLoading)
        }
    }

    fun refreshPanels() {
    }

    override fun onPause() {
        super.onPause()
        // This local loaded hides the field of the same name; only the dialog's showing state is
        // checked here.
        val loaded = loadingDialog?.isShowing == true
        if (loaded) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets up the two containers after initView has set the flag, then clears it so later
        // resumes skip the setup.
        if (MmkvUtils.getBoolean("isFirst1")) {
            MmkvUtils.put("isFirst1", false)

            setupViewGroup(requireActivity(), fl_a1)
            setupViewGroup(requireActivity(), fl_a2)
        }
    }

    /**
     * A null or empty time hides the lunar row. Otherwise the time is parsed with the pattern and
     * split into parts, and parts 0, 1 and 2 go to the lunar conversion. Parts 1 and 2 also form
     * the update label as month then day: 3 and 15 give "3月15日" followed by the formatted time.
     */
    fun updateLunarDate(updateTime: String?) {
        if (updateTime == null || updateTime.isEmpty()) {
            ll_lunarDay.visibility = View.GONE
            return
        }
        val dateParts = CalendarUtils.getDateParts(CalendarUtils.parseDate(updateTime, "yyyy-MM-dd HH:mm:ss"))
        val res = LunarCalendar.toLunar(dateParts[0], dateParts[1], dateParts[2])
        // Returns before either label changes if the lunar text view is not present.
        val tvLunarDay = tv_lunarDay ?: return
        tvLunarDay.text = res[0] + res[1]
        tv_update_time.text =
            "${dateParts[1]}月${dateParts[2]}日 ${CalendarUtils.formatUpdateTime(updateTime)}"
    }

    /**
     * Rebuilds one dot per page of five rows, plus a scroll listener that lights the dot for the
     * page holding the last visible row. The previous listener is removed first, so repeated loads
     * do not stack listeners. indicatorShown stays true while the listener is attached and turns
     * false afterwards. The reset action then fires once, the first time a page other than the
     * first becomes active.
     */
    fun initIndicator() {
        indicatorShown = true
        val llIndicatorContainer = ly_indicator_container!!
        llIndicatorContainer.removeAllViews()
        indicatorDots.clear()
        indicatorScrollListener?.let { rv15Day.removeOnScrollListener(it) }
        rv15Day.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItems = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // each dot covers a page of five days
                for (i in indicatorDots.indices) {
                    // Page i covers rows 5i to 5i+4. A last visible position of 7 lights dot 1 and
                    // switches every other dot off.
                    if (i * 5 <= lastVisibleItemPosition && lastVisibleItemPosition < (i + 1) * 5) {
                        indicatorDots[i].setImageResource(dotDrawables[1])
                        if (!indicatorShown && i != 0) {
                            Log.v("弹出1", "弹出")
                            indicatorShown = true
                            // Fires once until the next initIndicator clears the flag;
                            // IndicatorResetAction receives this fragment.
                            runAction(requireActivity(), IndicatorResetAction(this@CityWeatherFragment))
                        }
                    } else {
                        indicatorDots[i].setImageResource(dotDrawables[0])
                    }
                }
            }
        }.also { indicatorScrollListener = it })
        indicatorShown = false
        // Computes the size divided by five, rounded up: 15 rows give 0 + 3 = 3 dots, 16 rows give
        // 1 + 3 = 4, and an empty list gives none.
        val dotCount = (if (displayItems!!.size % 5 == 0) 0 else 1) + displayItems!!.size / 5
        for (i in 0 until dotCount) {
            val dot = ImageView(requireContext())
            // The padding is in pixels, 6 on the left and right.
            dot.setPadding(6, 0, 6, 0)
            if (i == 0) {
                dot.setImageResource(dotDrawables[1])
            } else {
                dot.setImageResource(dotDrawables[0])
            }
            indicatorDots.add(dot)
            ly_indicator_container.addView(dot)
        }
    }

    private val indicatorDots: ArrayList<ImageView> = ArrayList<ImageView>()
    private var indicatorScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Index 0 is the off image and index 1 the on image.
     */
    private val dotDrawables = intArrayOf(R.drawable.wx_dot_off, R.drawable.wx_dot_on)
    /**
     * Gates the reset action in the scroll listener; initIndicator sets it to false once the dots
     * are rebuilt.
     */
    var indicatorShown = true

    /**
     * Walks the days in the given order. A day counts as cooling when its daytime temperature is
     * at least 3 below the previous day's: 30 then 27 counts, 30 then 28 does not. A day counts as
     * rainy when its day condition contains 雨. A null temperature or condition throws
     * NullPointerException.
     */
    fun updateDayStats(forecasts: MutableList<ForecastDay>) {
        val sortedforecasts = ArrayList(forecasts)
        sortedforecasts.sort()
        var dayDown = 0
        var dayRain = 0
        var pre: ForecastDay? = null
        for (forecast in forecasts) {
            if (pre != null && pre.tempDay!!.toInt() - forecast.tempDay!!
                    .toInt() >= 3
            ) dayDown++
            if (forecast.conditionDay!!.contains("雨")) dayRain++
            pre = forecast
        }
        tv_temp_jiang.text = "${dayDown}天降温"
        tv_rain_jiang.text = "${dayRain}天有雨"
        val rainList = forecasts.filter { it.conditionDay!!.contains("雨") }
        // Tapping the rain count first selects the current city through CodeHolder. It then runs
        // RainStartFragmentAction with the rainy-day count and the rainy days, each wrapped in an
        // AtomicReference.
        tv_rain_jiang.setOnClickListener { selectedCity?.let { CodeHolder.selectCity(it, true) }; RainStartFragmentAction(java.util.concurrent.atomic.AtomicReference(dayRain), this, java.util.concurrent.atomic.AtomicReference(rainList)).invoke() }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stores the visibility so that fetchWeather can decide whether to open the loading
        // dialog.
        isUserVisible = isVisibleToUser
    }

    fun fetchWeather(shouldReconnect: Boolean?) {
        // The argument must not be null, since !! is applied to it.
        if (shouldReconnect!! && isUserVisible) {
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog!!.show()
        }
        // The request carries a form-encoded content type header. The three place names go under
        // the keys province, city and area, in that insertion order, and a missing name is sent as
        // an empty string.
        val headParams: MutableMap<String, Any> = LinkedHashMap()
        headParams["Content-Type"] = "application/x-www-form-urlencoded"

        val mParams: MutableMap<String, Any> = LinkedHashMap()
        mParams["province"] = province
        mParams["city"] = city
        mParams["area"] = district
        viewModel.loadWeather(headParams, mParams)
    }

    private fun onDayItemClick(
        adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
    ) {


    }

    /**
     * Resolved through Koin for this fragment.
     */
    override fun createViewModel(): WeatherViewModel = getViewModel()

}
