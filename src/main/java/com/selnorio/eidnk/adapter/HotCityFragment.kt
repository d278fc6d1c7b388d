/*
 * Shows hot cities in a three-column grid and adds the tapped one to the saved cities. Each fixed
 * name is looked up in the region data, and names with no match are left out. A tap is refused if
 * the city's code is already saved or the list is full. Otherwise the city is saved, a selection
 * event is posted 100 ms later, and the app returns to MainActivity.
 */
package com.selnorio.eidnk.adapter

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CodeHolder
import app.common.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selnorio.eidnk.base.BaseFragment
import com.weather.app.MainActivity
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.xy.weather.kimmai.R
import org.greenrobot.eventbus.EventBus

// First tab of CitySelectActivity: the hot cities found in the region data; a tap adds the city
// (at most 10, no duplicates) and goes back to the weather pages showing it.
class HotCityFragment : BaseFragment() {
    private val hotCityNames = listOf("北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "重庆", "武汉", "西安", "天津", "香港", "澳门")
    private val adapter = SearchCityAdapter(R.layout.item_city_name)
    private val handler = Handler(Looper.getMainLooper())
    private var keyType = 1

    fun onPageSelected(keyType: Int) {
        this.keyType = keyType
    }

    override fun getLayoutId() = R.layout.fragment_hot_city

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_hot_city)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
        adapter.setList(hotCityNames.mapNotNull { name ->
            val found = CodeHolder.searchCities(name)
            // A match with no district is preferred, so the grid shows the city itself; otherwise
            // the first match is used.
            found.firstOrNull { it.district.isNullOrEmpty() } ?: found.firstOrNull()
        })
    }

    override fun initListener() {
        adapter.setOnItemClickListener(::onItemClick)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val city = adapter.data[position] as CityInfo
        val saved = CodeHolder.getCities()
        // Duplicates are detected by code, not by name.
        if (saved.any { TextUtils.equals(it.code, city.code) }) {
            ToastUtils.show("当前城市已存在")
            return
        }
        // Reaching 10 saved cities and a refusal from addCity both show the same limit message.
        if (saved.size >= 10 || !CodeHolder.addCity(city)) {
            ToastUtils.show("最多只能添加10个城市")
            return
        }
        handler.postDelayed({ EventBus.getDefault().post(CitySelectEvent(city.cityId, "city_select")) }, 100)
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TOP brings back an existing MainActivity and closes the screens above it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        activity?.finish()
    }
}
