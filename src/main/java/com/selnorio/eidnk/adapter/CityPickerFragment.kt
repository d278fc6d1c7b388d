/*
 * Drives a three-level drill-down picker in a three-column grid: provinces, then the chosen
 * province's cities, then that city's districts. One adapter serves all three levels, and its list
 * is replaced at each step. selectedProvince and selectedCity record the path and decide what a
 * tap does, and goBack clears them in reverse order. Picking a district checks the list saved in
 * CodeHolder, adds a CityInfo, restarts MainActivity and posts a CitySelectEvent 100 ms later.
 * Each level change ends with updateAddressInfo, which syncs the header and back button.
 */
package com.selnorio.eidnk.adapter

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.weather.app.MainActivity
import com.selnorio.eidnk.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.widget.GridSpacingItemDecoration
import com.weltetia.spxxmvtiw.City
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.CitySelectEvent
import kotlinx.android.synthetic.main.fragment_city_picker.*
import org.greenrobot.eventbus.EventBus
import app.common.util.ClickBinder
import app.common.util.CodeHolder
import app.common.util.ToastUtils
import app.common.util.isEmpty
import app.common.util.isNotEmpty
import app.common.util.px
import java.util.concurrent.atomic.AtomicReference
import com.xy.weather.kimmai.R

class CityPickerFragment : BaseFragment() {

    var selectedCity: City? = null
    var selectedProvince: City? = null

    var isClicking = false
    var lastClickTime = 0L
    /**
     * The supplier object serves as the lazy initializer, so the adapter is built the first time
     * initView touches it.
     */
    val adapter by lazy(CityAdapterSupplier)
    /**
     * Bound to the main looper, so the delayed event post runs on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.fragment_city_picker

    override fun initView() {
        tvAddressInfo.visibility = View.GONE
        tvGoBackUpOneLevel.visibility = View.GONE

        recyclerView.setLayoutManager(GridLayoutManager(context, 3))
        recyclerView.addItemDecoration(GridSpacingItemDecoration(6F.px()))
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(::onItemClick)

        ClickBinder.bindWithDelay(tvGoBackUpOneLevel, object : ClickBinder.ClickAction {
            override fun onClick() {
                goBack()
            }
        }, 1L)

        loadProvinces()
    }

    override fun initListener() {
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (isClicking) return

        isClicking = true

        // A tap within 1000 ms of the last accepted one is dropped without updating lastClickTime.
        // For example, with the last accepted tap at 4500, a tap at 5200 is ignored, and one at
        // 5600 is accepted.
        if (System.currentTimeMillis() - lastClickTime < 1000){
            isClicking = false
            return
        }

        lastClickTime = System.currentTimeMillis()
        isClicking = false

        val t = adapter.data[i] as City

        // The depth reached decides the action: the province level loads cities, the city level
        // loads districts, and the district level saves a city.
        if (selectedProvince.isEmpty()) {
            loadCities(t)
        } else if (selectedCity.isEmpty()) {
            loadDistricts(t)
        } else {
            val savedCities = CodeHolder.getCities()
            // This limit check fires only at exactly 10 saved entries; a false return from addCity
            // shows the same message.
            if (savedCities.size == 10) {
                ToastUtils.show("最多只能添加10个城市")
                return
            }

            var exists = false
            for (saved in savedCities) {
                if (TextUtils.equals(t.code, saved.code)) {
                    exists = true
                }
            }
            if (exists) {
                ToastUtils.show("当前城市已存在")
                return
            }
            // The CityInfo pairs the selected city's name with the tapped district's code, and
            // then the province and district names are filled in.
            val newCity = AtomicReference<CityInfo?>(CityInfo(selectedCity!!.name!!, t.code!!))
            newCity.get()!!.province = selectedProvince!!.name
            newCity.get()!!.district = t.name!!
            if (CodeHolder.addCity(newCity.get()!!)) {
                // The event is scheduled before MainActivity is restarted with CLEAR_TOP and this
                // activity finishes.
                handler.postDelayed({ postCitySelected(newCity) },100)
                val intent = Intent(activity, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                activity?.finish()
            } else {
                ToastUtils.show("最多只能添加10个城市")
                return
            }
        }
    }

    /**
     * Setting selectedProvince here makes the next tap load districts.
     */
    fun loadCities(province: City) {
        val cities = CodeHolder.getCities(province.code!!)
        selectedProvince = province
        adapter.setList(cities)
        updateAddressInfo()
    }

    fun loadProvinces() {
        val provinces = CodeHolder.getProvinces()
        adapter.setList(provinces)
        updateAddressInfo()
    }

    companion object {
        private fun postCitySelected(city: AtomicReference<CityInfo?>) {
            EventBus.getDefault().post(CitySelectEvent(((city.get() as CityInfo).cityId), "city_select"))
        }
    }

    /**
     * Moves up one level, from districts to cities or from cities to provinces. At the province
     * level it returns without change.
     */
    internal fun goBack() {
        Log.i("LocationUtils","${selectedProvince!!.name ?: ""}")
        if (selectedProvince.isEmpty()) {
            return
        }

        if (selectedCity.isNotEmpty()) { // District -> City
            selectedCity = null
            loadCities(selectedProvince!!)
        } else if (selectedProvince.isNotEmpty()) { // City -> Province
            selectedProvince = null
            loadProvinces()
        }
    }

    /**
     * Setting selectedCity here makes the next tap save a city.
     */
    fun loadDistricts(city: City) {
        val districts = CodeHolder.getDistricts(city.code!!)
        
        selectedCity = city

        adapter.setList(districts)
        updateAddressInfo()
    }

    /**
     * At the city level the text ends with the separator and an empty city part, such as "P、".
     */
    fun updateAddressInfo() {
        if(selectedProvince.isEmpty()){
            tvAddressInfo.visibility = View.GONE
            tvGoBackUpOneLevel.visibility = View.GONE
        }else{
            tvAddressInfo.visibility = View.VISIBLE
            tvGoBackUpOneLevel.visibility = View.VISIBLE
            tvAddressInfo.text = "${selectedProvince?.name ?: ""}、${selectedCity?.name ?: ""}"
        }
    }

    fun onItemChanged(position: Int) {}
}
