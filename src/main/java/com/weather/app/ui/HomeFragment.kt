/*
 * Shows a swipeable pager of per-city weather pages, with a header naming the selected city and a
 * dot indicator, all built from the list that CodeHolder.getCities returns. initView wires the
 * pager, indicator, page-change listener and click handlers, and starts location observing only
 * when the list is non-empty. EventBus events, the location observer and onHiddenChanged each
 * reload `cities`, notify the adapter, and then refresh the header and the indicator. The adapter
 * reads the shared `cities` field live, so every reload must replace that field before calling
 * notifyDataSetChanged. onDestroy undoes the EventBus and LocationHelper registrations made in
 * initView and observeCities.
 */
package com.weather.app.ui

import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.util.ClickBinder
import app.common.util.CodeHolder
import app.common.util.LocationHelper
import app.common.util.StatusBarHelper
import app.core.util.runAction
import app.webview.launch.WebLauncher
import com.galrorix.jbvu.MainApplication
import com.selnorio.eidnk.adapter.CityManageActivity
import com.selnorio.eidnk.base.BaseFragment
import com.app.widget.CustomViewPager
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.xy.weather.kimmai.R
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Observer

class HomeFragment : BaseFragment() {

    /**
     * Shared by the adapter, the header code and every listener, which all dereference it with !!,
     * so initView must assign it before any of them run.
     */
    var cities: List<CityInfo>? = null
    private lateinit var viewpagerAdapter: CityPagerAdapter
    /**
     * Set by the "city_location" event and cleared in onHiddenChanged, so that reload is put off
     * until the fragment is shown again.
     */
    private var pendingReload = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_weather
    }

    override fun initView() {

        // Paired with unregister in onDestroy; onEvent receives nothing before this call.
        EventBus.getDefault().register(this);
        cities = CodeHolder.getCities()


        val context: FragmentActivity = requireActivity()

        StatusBarHelper.setupToolbar(context, requireView().findViewById(R.id.toolbar))

        // The child fragment manager makes this fragment own the per-city page fragments.
        viewpagerAdapter = CityPagerAdapter(childFragmentManager)
        requireView().findViewById<CustomViewPager>(R.id.viewpager).adapter = viewpagerAdapter
        requireView().findViewById<CircleIndicator>(R.id.indicator)
            .setViewPager(requireView().findViewById<CustomViewPager>(R.id.viewpager))
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        // With zero or one city the indicator is hidden, because a single dot carries no
        // information.
        updateIndicatorVisibility()

        // An empty list shows the empty/error layout and an add-city prompt and skips
        // observeCities, so locationObserver stays null.
        if (cities!!.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = "添加城市"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.GONE
            updateHeader()
            // Keeps one page on each side of the current page alive; each reload sets this again.
            requireView().findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit =
                1
            observeCities()
        }
        // Lets the indicator redraw its dots when notifyDataSetChanged changes the page count.
        viewpagerAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicator).dataSetObserver)

        requireView().findViewById<CustomViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                // The header name falls back from district to city to province to an empty string.
                // For example, an empty district with city "X" shows "X". currentPosition records
                // the page for openCityList.
                override fun onPageSelected(i: Int) {
                    currentPosition = i
                    requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress)
                        .setImageResource(R.mipmap.wx_ic_home_add)
                    requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(
                        getResources().getColor(R.color.wx_head_text)
                    )
                    requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                        if (!TextUtils.isEmpty(cities!![i].district)) cities!![i].district else if (!TextUtils.isEmpty(
                                cities!![i].city
                            )
                        ) cities!![i].city else if (cities!![i].province != null) cities!![i].province else ""
                    EventBus.getDefault().post(CitySelectEvent(cities!![i].cityId, "up"))
                    runAction(requireActivity()) {}
                }

                override fun onPageScrollStateChanged(i: Int) {}
            })

        // The add icon and the address row both lead to the same city-management flow.
        ClickBinder.bind(
            requireView().findViewById(R.id.ivHomeAddAddress),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    openCityList()
                }
            })
        ClickBinder.bind(requireView().findViewById(R.id.llAddress), object : ClickBinder.ClickAction {
            override fun onClick() {
                openCityList()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_beian).paintFlags = Paint.UNDERLINE_TEXT_FLAG

        // Opens an in-app web page with a fixed title.
        ClickBinder.bind(requireView().findViewById(R.id.ll_bn), object : ClickBinder.ClickAction {
            override fun onClick() {
                WebLauncher.openPage(
                    requireActivity(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案"
                )
            }
        })



    }

    /**
     * The null-safe call matters because locationObserver is set only if observeCities ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        locationObserver?.let { LocationHelper.instance.deleteObserver(it) }
    }

    override fun initListener() {
    }
    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: CitySelectEvent) {
        // Dispatches on the event's login string, and any value not listed here is ignored.
        when (s.login) {
            "city_select" -> {
                val code = s.code
                Log.i("HomeFragment", "===$code")
                cities = ArrayList()
                cities = CodeHolder.getCities()
                // Must come after cities is replaced, because getItemPosition returns
                // POSITION_NONE and every page is rebuilt from the new list.
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                // If no city matches code, index stays 0: the header shows the first city while
                // the pager stays on its current page.
                var index = 0
                // The loop does not stop at a match, so with duplicate cityIds the last match
                // decides the page and the header.
                for (info in cities!!) {
                    if (info.cityId == code) {
                        index = cities!!.indexOf(info)
                        requireView().findViewById<CustomViewPager>(R.id.viewpager)
                            .setCurrentItem(index, false)
                        // The toolbar background changes only when some city matched the code.
                        setToolbarHighlightColor()
                        Log.i("HomeFragment", "===to${cities!!.indexOf(info)}")
                    }
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress)
                    .setImageResource(R.mipmap.wx_ic_home_add)
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(
                    getResources().getColor(R.color.wx_head_text)
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                    if (!TextUtils.isEmpty(cities!![index].district)) cities!![index].district else if (!TextUtils.isEmpty(
                            cities!![index].city
                        )
                    ) cities!![index].city else if (cities!![index].province != null) cities!![index].province else ""
                updateIndicatorVisibility()
            }
            "city_location" -> {
                Log.i("HomeFragment", "===city_location")
                // Nothing reloads now; onHiddenChanged does the reload the next time the fragment
                // becomes visible.
                pendingReload = true
            }
            "city_select_change" -> {
                // Reloads the list and jumps to the first page, and updateHeader then names
                // cities[0] to match.
                Log.i("HomeFragment", "===city_select_change")
                cities = ArrayList()
                cities = CodeHolder.getCities()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                requireView().findViewById<CustomViewPager>(R.id.viewpager).currentItem = 0
                updateHeader()
                updateIndicatorVisibility()
            }
        }
    }

    /**
     * A java.util.Observer on LocationHelper. It reloads only when the state's own field is 1 and
     * CodeHolder.resolveLocationState also returns 1; any other notification is ignored.
     */
    fun observeCities() {
        val observer = Observer { observable, _ ->
            val locationHelper = observable as LocationHelper
            val locationState = locationHelper.state
            if (locationState.state == 1 && CodeHolder.resolveLocationState(
                    locationState
                ) == 1
            ) {
                cities = ArrayList()
                cities = CodeHolder.getCities()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                requireView().findViewById<CustomViewPager>(R.id.viewpager).currentItem = 0
                updateHeader()
                updateIndicatorVisibility()
            }
        }
        // Kept so onDestroy can remove exactly this observer.
        locationObserver = observer
        // Registered before startLocation so the observer is already in place when location
        // updates begin.
        LocationHelper.instance.registerObserver(observer)
        LocationHelper.instance.startLocation()
    }

    private var locationObserver: Observer? = null
    /**
     * Index of the selected page, written by onPageSelected and read by openCityList.
     */
    var currentPosition = 0

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only on becoming visible with a reload pending, and clears the flag first so the
        // reload happens once.
        if (!hidden && pendingReload) {
            pendingReload = false
            cities = ArrayList()
            cities = CodeHolder.getCities()
            viewpagerAdapter.notifyDataSetChanged()
            requireView().findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
            requireView().findViewById<CustomViewPager>(R.id.viewpager).currentItem = 0
            updateHeader()
            updateIndicatorVisibility()
        }
    }

    /**
     * Always describes cities[0], so callers pair it with setting the pager to page 0. For an
     * empty list it shows the empty layout, the empty-state icon and colour, and a prompt instead
     * of a name.
     */
    fun updateHeader() {
        if (cities!!.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress)
                .setImageResource(R.mipmap.wx_ic_home_add_empty)
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(
                getResources().getColor(R.color.wx_head_text_empty)
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = "点击添加城市"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress)
                .setImageResource(R.mipmap.wx_ic_home_add)
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).setTextColor(
                getResources().getColor(R.color.wx_head_text)
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district else if (!TextUtils.isEmpty(
                        cities!![0].city
                    )
                ) cities!![0].city else if (cities!![0].province != null) cities!![0].province else ""
        }
    }

    /**
     * Only hides the error layout for a non-empty list and never shows it; initView and
     * updateHeader handle the empty case.
     */
    fun updateIndicatorVisibility() {
        if (cities!!.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.GONE
        }
        // For example, two or more cities show the indicator, while zero or one hide it.
        if (cities!!.size == 0 || cities!!.size == 1) {
            requireView().findViewById<CircleIndicator>(R.id.indicator).visibility =
                View.GONE
        } else {
            requireView().findViewById<CircleIndicator>(R.id.indicator).visibility =
                View.VISIBLE
        }
    }

    /**
     * Before opening city management it marks the current city as selected in CodeHolder. The size
     * check covers a currentPosition left from a longer list: for example, position 3 with 2
     * cities skips the selection but still opens the screen.
     */
    fun openCityList() {
        runAction(requireActivity()) {
            if (cities != null && cities!!.size > currentPosition) {
                CodeHolder.selectCity(cities!![currentPosition], true)
            }
            startActivity(Intent(activity!!, CityManageActivity::class.java))
        }
    }

    /**
     * Sets the toolbar background, and onEvent calls it when a selected city is found.
     */
    fun setToolbarHighlightColor() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
            resources.getColor(
                R.color.color_convert_progress_bg
            )
        );
    }
    fun setToolbarAccentColor() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
            resources.getColor(
                com.baidu.ocr.ui.R.color.colorAccent
            )
        );
    }

    /**
     * Resolved from the application context when the fragment is constructed, so it does not need
     * the fragment to be attached.
     */
    private val statusColor: Int = ContextCompat.getColor(
        MainApplication.CONTEXT.applicationContext,
        R.color.wx_status
    )

    /**
     * An inner class, so getItem and getCount read the outer `cities` field directly rather than a
     * copy.
     */
    inner class CityPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
        fm
    ) {
        override fun getItem(position: Int): Fragment {
            // Builds a fresh page fragment for the city at that position, passing 1 as the first
            // argument.
            return CityWeatherFragment.create(1, cities!![position])
        }

        // Reads the list size live, so the count changes as soon as `cities` is reassigned.
        override fun getCount(): Int {
            return cities!!.size
        }

        // Makes the pager rebuild its pages whenever the city list changes.
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }

}
