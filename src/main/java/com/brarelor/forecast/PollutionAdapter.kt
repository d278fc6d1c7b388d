/*
 * Binds each DataPoint into a pollution row, showing its name, type and value, and sets the status
 * background by matching the status text against six grade labels.
 */
package com.brarelor.forecast

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.DataPoint
import com.xy.weather.kimmai.R

class PollutionAdapter : BaseQuickAdapter<DataPoint, BaseViewHolder>(R.layout.layout_pollution_item) {

    override fun convert(holder: BaseViewHolder, item: DataPoint) {

        holder.setText(R.id.name, item.name)
        holder.setText(R.id.type, item.type)
        // Concatenating with an empty string turns the value into text for setText.
        holder.setText(R.id.value, "" + item.value)

        // Each of the six grade strings picks its own drawable, from shape_aqi_status_1 for the
        // first to shape_aqi_status_6 for the last. A status matching none of them leaves whatever
        // background the holder already had, which may come from a recycled row.
        when (item.status) {
            "优" -> holder.getView<View>(R.id.status_bg).background =
                context.resources.getDrawable(R.drawable.shape_aqi_status_1)
            "良" -> holder.getView<View>(R.id.status_bg).background =
                context.resources.getDrawable(R.drawable.shape_aqi_status_2)
            "轻度污染" -> holder.getView<View>(R.id.status_bg).background =
                context.resources.getDrawable(R.drawable.shape_aqi_status_3)
            "中度污染" -> holder.getView<View>(R.id.status_bg).background =
                context.resources.getDrawable(R.drawable.shape_aqi_status_4)
            "重度污染" -> holder.getView<View>(R.id.status_bg).background =
                context.resources.getDrawable(R.drawable.shape_aqi_status_5)
            "严重污染" -> holder.getView<View>(R.id.status_bg).background =
                context.resources.getDrawable(R.drawable.shape_aqi_status_6)
        }

    }
}
