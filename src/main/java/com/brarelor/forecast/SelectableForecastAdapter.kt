/*
 * Fills one selectable daily forecast cell. Items with no date are hidden. Other items show the
 * day of the month, an icon, max and min temperatures, the condition and the weekday. The selected
 * flag switches all text colours and the background between two styles.
 */
package com.brarelor.forecast

import app.common.util.CalendarUtils
import app.common.util.WeatherStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import com.xy.weather.kimmai.R

class SelectableForecastAdapter : BaseQuickAdapter<ForecastDay, BaseViewHolder>(R.layout.item_forecast) {

    override fun convert(holder: BaseViewHolder, item: ForecastDay) {
        val predictDate = item.predictDate
        // Items with a null or empty date only hide the layout and return early, so none of the !!
        // fields below are read for them.
        if (predictDate.isNullOrEmpty()) {
            holder.setVisible(R.id.layoutForecast, false)
            return
        }
        // Visibility is set back to true because a recycled holder may have been hidden by an
        // earlier dateless item.
        holder.setVisible(R.id.layoutForecast, true)
        
        // The "dd" pattern yields the two-digit day of the month.
        holder.setText(R.id.tv_day, CalendarUtils.formatDate(CalendarUtils.parseDate(item.predictDate, "yyyy-MM-dd"), "dd"))
        holder.setImageResource(R.id.iv_weather, WeatherStyle.getIconResByCode(item.conditionIdDay!!.toInt()))
        
        // The larger value goes first with a trailing slash and the smaller after it. Day 12 with
        // night 20 reads "20°/" then "12°".
        val maxTemp = maxOf(item.tempDay!!.toInt(), item.tempNight!!.toInt())
        val minTemp = minOf(item.tempDay!!.toInt(), item.tempNight!!.toInt())
        holder.setText(R.id.tv_temp_max, "$maxTemp°/")
        holder.setText(R.id.tv_temp_min, "$minTemp°")
        holder.setText(R.id.tv_condition, item.conditionDay)
        holder.setText(R.id.tv_weekday, CalendarUtils.getWeekDay(item.predictDate))

        // 根据是否选中设置不同的样式
        if (item.selected!!) {
            holder.setTextColor(R.id.tv_temp_max, context.getColor(R.color.text_selected))
            holder.setTextColor(R.id.tv_temp_min, context.getColor(R.color.text_selected))
            holder.setTextColor(R.id.tv_condition, context.getColor(R.color.text_selected))
            holder.setTextColor(R.id.tv_weekday, context.getColor(R.color.text_selected))
            holder.setTextColor(R.id.tv_day, context.getColor(R.color.text_selected))
            holder.setBackgroundResource(R.id.layoutForecast, R.drawable.item_background_selected)
        } else {
            holder.setTextColor(R.id.tv_temp_max, context.getColor(R.color.text_normal))
            holder.setTextColor(R.id.tv_temp_min, context.getColor(R.color.text_normal))
            holder.setTextColor(R.id.tv_condition, context.getColor(R.color.text_normal))
            holder.setTextColor(R.id.tv_weekday, context.getColor(R.color.text_normal))
            holder.setTextColor(R.id.tv_day, context.getColor(R.color.text_normal))
            holder.setBackgroundResource(R.id.layoutForecast, R.drawable.item_background_normal)
        }
    }
}
