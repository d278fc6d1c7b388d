/*
 * Shows a vertical list of day forecasts passed in through a companion-object field, under a title
 * taken from the current city. Callers use start, which stores the list in that shared field and
 * then launches the activity. initView later reads the field when it builds the adapter, so the
 * list has to be saved before the screen is created. The field keeps the last saved list until the
 * next save replaces it.
 */
package com.weather.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CodeHolder
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import com.selnorio.eidnk.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarelor.forecast.DayForecastAdapter
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import com.xy.weather.kimmai.R

class RainListActivity : BaseActivity() {
    private var location: CityInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_rain_list
    }

    override fun initView(bundle: Bundle?) {
        StatusBarHelper.setupToolbar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(this, false)
        MmkvUtils.put("isFirst",true)
        MmkvUtils.put("isFirstDay15",true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The title is shown only when a city is available and is hidden otherwise.
        location = CodeHolder.city()
        if (location != null) {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            // Title falls back from district to city to province
            findViewById<TextView>(R.id.tv_title).text =
                if(!location!!.district.isNullOrEmpty()) location!!.district else
                    (if(!location!!.city.isNullOrEmpty()) location!!.city else (location!!.province ?: ""))
        }else{
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }

        val mAdapter: BaseQuickAdapter<ForecastDay, BaseViewHolder> = DayForecastAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Reads the list last stored by start or saveRainList, not one passed with the launching
        // Intent.
        mAdapter.setList(rainList)
    }

    override fun initListener() {

    }

    companion object Launcher {

        /**
         * Shared by every instance of the activity; it is null before the first save and then
         * keeps the latest list.
         */
        private var rainList:List<ForecastDay>? = null

        fun start(requireActivity: FragmentActivity, rainListOf:List<ForecastDay>) {
            // Saved before startActivity so the list is already in place when the new activity's
            // initView runs.
            saveRainList(rainListOf)
            requireActivity.startActivity(Intent(requireActivity, RainListActivity::class.java))
        }

        fun saveRainList(rainList:List<ForecastDay>){
            this.rainList = rainList
        }
    }
}
