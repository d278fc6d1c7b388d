/*
 * Binds each saved city to a row and registers the delete, set-default and location views for
 * child clicks. isEditMode is only read while binding, so changing it takes effect only after the
 * list is refreshed.
 */
package com.selnorio.eidnk.adapter

import android.view.View
import app.common.util.WeatherStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.CityInfo
import com.xy.weather.kimmai.R

// Saved cities of CityManageActivity: name, location/default mark and today's range; in edit mode
// each row shows its delete and set-default buttons.
class ManagedCityAdapter : BaseQuickAdapter<CityInfo, BaseViewHolder>(R.layout.item_managed_city) {
    var isEditMode = false

    init {
        addChildClickViewIds(R.id.btn_delete, R.id.btn_collect, R.id.iv_location)
    }

    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        // The name falls back from district to city to province, and finally to an empty string.
        holder.setText(R.id.tv_city_name, item.district.takeUnless { it.isNullOrEmpty() }
            ?: item.city.takeUnless { it.isNullOrEmpty() } ?: item.province ?: "")
        // A location city shows the location mark even when it is also the default.
        holder.setText(R.id.tv_city_mark, if (item.isLocation) "定位" else if (item.isDefault) "默认" else "")
        holder.setText(R.id.tv_weather_range, item.weatherRange ?: "")
        holder.setGone(R.id.iv_weather, item.weatherRange.isNullOrEmpty())
        if (!item.weatherRange.isNullOrEmpty()) {
            holder.setImageResource(R.id.iv_weather, WeatherStyle.getIconResByCode(item.iconId))
        }
        holder.getView<View>(R.id.btn_delete).visibility = if (isEditMode) View.VISIBLE else View.GONE
        // The default city never shows the set-default button.
        holder.getView<View>(R.id.btn_collect).visibility = if (isEditMode && !item.isDefault) View.VISIBLE else View.GONE
    }
}
