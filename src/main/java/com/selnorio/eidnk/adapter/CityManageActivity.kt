package com.selnorio.eidnk.adapter

import akxdu3186.gsqp.gsqp.ou317eu3188u41bu418i.gu401vu3189u401vnu317ewkku2b0m.ou317eu3188u41bu418i.ou317eu3188u41bu418i

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.selnorio.eidnk.base.VmActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.weltetia.spxxmvtiw.CityInfo
import com.umeng.analytics.MobclickAgent
import com.viewmodels.city.CityActivityBinding
import com.xy.weather.kimmai.R

import org.greenrobot.eventbus.EventBus

import common.ad.helper.checkConditionBeforeNextAction
import common.ad.helper.showAd
import common.recycler.swipe.touch.ItemMoveListener
import common.util.tools.ClickUtils
import app.common.util.CodeHolder
import app.common.util.MmkvUtils
import common.util.tools.StatusBarUtils
import app.common.util.ToastUtils

import kotlinx.coroutines.Job

class CityManageActivity : VmActivity<CityActivityBinding>() {
    private val adapter by lazy { ManagedCityAdapter() }
    private val handler = Handler(Looper.getMainLooper())
    private var loadJob: Job? = null
    private var isNavigating = false
    private var editing = false
    private var cityChanged = false
    override fun getLayoutId(): Int = R.layout.city_activity
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBar(this, findViewById<LinearLayout>(R.id.ll_top))
        MmkvUtils.put("isFirst", true)
        MmkvUtils.put("isFirst1", true)
        findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_city).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_city).adapter = adapter
        val defaultAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        defaultAnimator.addDuration = 1000
        defaultAnimator.removeDuration = 1000
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_city).itemAnimator = defaultAnimator
        adapter.ㆇozlnФ0kㅻㅽ(R.layout.layout_city_manage_empty)
        adapter.ihwp { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object :
            ItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition
                // The first item stays in place
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                }
                java.util.Collections.swap(adapter.data, fromPosition, toPosition)
                CodeHolder.saveCities(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder) {

            }
        })
        ClickUtils.setOnClick(findViewById<ImageButton>(R.id.ibn_back), object :
            ClickUtils.ClickAction {
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickUtils.setOnClick(findViewById<LinearLayout>(R.id.ll_search), object :
            ClickUtils.ClickAction {
            override fun onClick() {
                CitySelectActivity.launcher.start(this@CityManageActivity, 1)
                finish()
            }
        })

        ClickUtils.setOnClick(findViewById<ImageView>(R.id.btn_add), object :
            ClickUtils.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_tjcs")
                checkConditionBeforeNextAction(this@CityManageActivity, executeEvent = {
                    CitySelectActivity.launcher.start(this@CityManageActivity, 1)
                    finish()
                })
            }
        })

        ClickUtils.setOnClick(findViewById<ImageView>(R.id.tv_edit), object :
            ClickUtils.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_bjcs")
                checkConditionBeforeNextAction(this@CityManageActivity, executeEvent = {
                    editing = true
                    adapter.isEditMode = true
                    adapter.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.btn_add).visibility = View.GONE
                    findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                    findViewById<ImageView>(R.id.btn_finish).visibility = View.VISIBLE
                    findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled =
                        true
                })
            }
        })

        ClickUtils.setOnClick(findViewById<ImageView>(R.id.btn_finish), object :
            ClickUtils.ClickAction {
            override fun onClick() {
                adapter.isEditMode = false
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
                findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled =
                    false
            }
        })
        refreshCityList()
    }

    override fun initListener() {
        showAd(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun observeViewModel() {
    }
    override fun createViewModel(): CityActivityBinding =
        ou317eu3188u41bu418i.gsqp(this, CityActivityBinding::class, null, null)

    @SuppressLint("NotifyDataSetChanged")
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val cityInfo = adapter.data[i] as CityInfo
        when (view.id) {
            R.id.btn_delete -> {
                when {
                    cityInfo.isLocation -> {
                        ToastUtils.show("不能删除定位城市")
                    }

                    cityInfo.isDefault -> {
                        ToastUtils.show("不能删除默认城市")
                    }

                    CodeHolder.getCities().size == 1 -> {
                        ToastUtils.show("城市不能为空")
                    }

                    else -> {
                        if (CodeHolder.deleteCity(cityInfo)) {
                            refreshCityList()
                        }
                    }
                }
            }

            R.id.btn_collect -> {
                if (CodeHolder.setDefaultCity(cityInfo)) {
                    cityChanged = true
                    refreshCityList()
                }
            }

            R.id.iv_location -> {
                if (!this.adapter.isEditMode) {
                    if (isNavigating) return
                    isNavigating = true
                    handler.postDelayed({ postCitySelected(cityInfo) }, 100)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        val cityList = CodeHolder.getCities()
        if (editing || cityList.isEmpty()) {
            val defaultCity = cityList.firstOrNull { it.isDefault }
            if (cityChanged && defaultCity != null && defaultCity.cityId != 0) {
                handler.postDelayed({ postDefaultCitySelected(defaultCity) }, 100)
            } else {
                handler.postDelayed({ postCitySelectChanged() }, 100)
            }
        }
        finish()
    }

    private fun postDefaultCitySelected(cityInfo: CityInfo) {
        EventBus.getDefault().post(CitySelectEvent(cityInfo.cityId, "city_select"))
    }

    private fun postCitySelected(cityInfo: CityInfo) {
        EventBus.getDefault().post(CitySelectEvent(cityInfo.cityId, "city_select"))
    }

    private fun postCitySelectChanged() {
        EventBus.getDefault().post(CitySelectEvent(-1, "city_select_change"))
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshCityList() {
        val list = CodeHolder.getCities()
        adapter.ㆅvㆊeㆃ(list)
    }
}
