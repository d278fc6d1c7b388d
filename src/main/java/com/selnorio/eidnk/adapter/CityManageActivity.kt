/*
 * Shows the cities saved in CodeHolder in a reorderable list and lets the user add, delete,
 * reorder, set a default city or pick one. Edit mode sets the adapter's isEditMode, swaps the
 * toolbar buttons and turns on long-press drag. Each drag step writes the whole reordered list
 * back through CodeHolder.saveCities. A choice is reported by posting a CitySelectEvent on the
 * default EventBus through a main-thread Handler 100 ms later, and the activity then finishes. The
 * flags isNavigating, editing and cityChanged carry state from the click handlers to
 * onBackPressed.
 */
package com.selnorio.eidnk.adapter

import org.koin.androidx.viewmodel.ext.android.getViewModel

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
import com.app.ui.WeatherViewModel
import com.xy.weather.kimmai.R

import org.greenrobot.eventbus.EventBus

import app.core.util.runAction
import app.core.util.setupViewGroup
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import app.common.util.ClickBinder
import app.common.util.CodeHolder
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import app.common.util.ToastUtils

import kotlinx.coroutines.Job

class CityManageActivity : VmActivity<WeatherViewModel>() {
    private val adapter by lazy { ManagedCityAdapter() }
    /**
     * Bound to the main looper, so the delayed event posts run on the UI thread; onDestroy clears
     * every callback still pending on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var loadJob: Job? = null
    /**
     * Set on the first row tap, so a second quick tap returns early instead of queuing a second
     * selection event.
     */
    private var isNavigating = false
    /**
     * Set when edit mode is entered and read by onBackPressed to decide whether an event is posted
     * at all.
     */
    private var editing = false
    /**
     * Set only after a new default city is stored, so that onBackPressed posts that city's id
     * rather than the generic change event.
     */
    private var cityChanged = false
    override fun getLayoutId(): Int = R.layout.activity_city_manage
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupToolbar(this, findViewById<LinearLayout>(R.id.ll_top))
        // Both keys are written as true every time this screen opens.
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
        // Durations are in milliseconds, so rows take one second to animate in or out after
        // setList changes the data.
        defaultAnimator.addDuration = 1000
        defaultAnimator.removeDuration = 1000
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_city).itemAnimator = defaultAnimator
        adapter.setEmptyView(R.layout.layout_city_manage_empty)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object :
            OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition
                // The first item stays in place
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                }
                // The adapter's own list is swapped, then the whole list is saved before
                // notifying, so the store and the screen agree after each step. Dragging row 2
                // onto row 3 swaps just those two entries; longer drags arrive as a series of such
                // swaps.
                java.util.Collections.swap(adapter.data, fromPosition, toPosition)
                CodeHolder.saveCities(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition)
                // Returning true lets the drag go on; the false return above stops any drag into
                // or out of row 0.
                return true
            }

            override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder) {

            }
        })
        ClickBinder.bind(findViewById<ImageButton>(R.id.ibn_back), object :
            ClickBinder.ClickAction {
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_search), object :
            ClickBinder.ClickAction {
            override fun onClick() {
                // Opens city selection and closes this screen, so the list is read again from
                // CodeHolder the next time it opens.
                CitySelectActivity.startCitySelect(this@CityManageActivity, 1)
                finish()
            }
        })

        ClickBinder.bind(findViewById<ImageView>(R.id.btn_add), object :
            ClickBinder.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_tjcs")
                runAction(this@CityManageActivity, executeEvent = {
                    CitySelectActivity.startCitySelect(this@CityManageActivity, 1)
                    finish()
                })
            }
        })

        ClickBinder.bind(findViewById<ImageView>(R.id.tv_edit), object :
            ClickBinder.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_bjcs")
                // Turning on isEditMode alone does not redraw rows, so notifyDataSetChanged
                // rebinds every row under the new mode before the toolbar is swapped and dragging
                // is enabled.
                runAction(this@CityManageActivity, executeEvent = {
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

        ClickBinder.bind(findViewById<ImageView>(R.id.btn_finish), object :
            ClickBinder.ClickAction {
            override fun onClick() {
                // Leaving edit mode restores the toolbar and turns drag off; editing is left as it
                // is, so onBackPressed still treats the visit as edited.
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
        // Fills the list once from the store; later deletes and default changes reload it through
        // the same call.
        refreshCityList()
    }

    override fun initListener() {
        setupViewGroup(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun observeViewModel() {
    }
    override fun createViewModel(): WeatherViewModel =
        getViewModel()

    @SuppressLint("NotifyDataSetChanged")
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast relies on every row of this adapter holding a CityInfo.
        val cityInfo = adapter.data[i] as CityInfo
        when (view.id) {
            R.id.btn_delete -> {
                // The checks run in this order: a location city, then the default city, then the
                // last remaining city are each refused with a toast. Only otherwise is deleteCity
                // called, and the list is reloaded only if it returns true. For example, with one
                // stored city that is neither location nor default, the third branch refuses.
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
                // A row tap counts as a selection only outside edit mode; the event is posted 100
                // ms later and the screen closes right away.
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
        // Events are posted only if edit mode was entered or the store is empty; otherwise the
        // screen just closes.
        if (editing || cityList.isEmpty()) {
            val defaultCity = cityList.firstOrNull { it.isDefault }
            // A default city whose id is 0 falls through to the generic change event, which is
            // posted with id -1.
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
        // A null token removes all pending runnables on this handler.
        handler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshCityList() {
        val list = CodeHolder.getCities()
        // setList replaces the adapter's data with the list just read, so the rows always mirror
        // the store after a change.
        adapter.setList(list)
    }
}
