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

class CityPickerFragment : BaseFragment() {

    var selectedProvince: City? = null
    var currentParent: City? = null

    var isClicking = false
    var lastClickTime = 0L
    val adapter by lazy(CityAdapterSupplier)
    val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = 2131427420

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

        if (System.currentTimeMillis() - lastClickTime < 1000){
            isClicking = false
            return
        }

        lastClickTime = System.currentTimeMillis()
        isClicking = false

        val codeStr = adapter.data[i]
        val t = codeStr as City

        if (currentParent.isEmpty()) {
            loadDistricts(t)
        } else if (selectedProvince.isEmpty()) {
            loadCities(t)
        } else {
            val listPlaceToken = CodeHolder.getCities()
            if (listPlaceToken.size == 10) {
                ToastUtils.show("最多只能添加10个城市")
                return
            }

            var isExit = false
            for (token in listPlaceToken) {
                if (TextUtils.equals(t.code, token.code)) {
                    isExit = true
                }
            }
            if (isExit) {
                ToastUtils.show("当前城市已存在")
                return
            }
            val placeToken = AtomicReference<CityInfo?>(CityInfo(selectedProvince!!.name!!, t.code!!))
            placeToken.get()!!.province = currentParent!!.name
            placeToken.get()!!.district = t.name!!
            if (CodeHolder.addCity(placeToken.get()!!)) {
                handler.postDelayed({ postCitySelected(placeToken) },100)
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

    fun loadDistricts(city: City) {
        val cityToken = CodeHolder.getCities(city.code!!)
        currentParent = city
        adapter.setList(cityToken)
        updateAddressInfo()
    }

    fun loadProvinces() {
        val provinces = CodeHolder.getProvinces()
        adapter.setList(provinces)
        updateAddressInfo()
    }

    companion object {
        private fun postCitySelected(adressManagerBean: AtomicReference<CityInfo?>) {
            val mEventBus = EventBus.getDefault()
            val mCitySelectEvent = CitySelectEvent(((adressManagerBean.get() as CityInfo).cityId), "city_select")
            mEventBus.post(mCitySelectEvent)
        }
    }

    internal fun goBack() {
        Log.i("LocationUtils","${currentParent!!.name ?: ""}")
        if (currentParent.isEmpty()) {
            return
        }

        if (selectedProvince.isNotEmpty()) { // District -> City
            selectedProvince = null
            loadDistricts(currentParent!!)
        } else if (currentParent.isNotEmpty()) { // City -> Province
            currentParent = null
            loadProvinces()
        }
    }

    fun loadCities(province: City) {
        val cities = CodeHolder.getDistricts(province.code!!)
        
        selectedProvince = province

        adapter.setList(cities)
        updateAddressInfo()
    }

    fun updateAddressInfo() {
        if(currentParent.isEmpty()){
            tvAddressInfo.visibility = View.GONE
            tvGoBackUpOneLevel.visibility = View.GONE
        }else{
            tvAddressInfo.visibility = View.VISIBLE
            tvGoBackUpOneLevel.visibility = View.VISIBLE
            tvAddressInfo.text = "${currentParent?.name ?: ""}、${selectedProvince?.name ?: ""}"
        }
    }

    fun onItemChanged(position: Int) {}
}
