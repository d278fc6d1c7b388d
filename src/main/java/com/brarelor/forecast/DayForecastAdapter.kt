/*
 * Fills one daily forecast row. The row shows the date as MM/dd and the weekday, both parsed from
 * predictDate in yyyy-MM-dd form. It also shows an icon chosen from the daytime condition code,
 * the condition text and a temperature range.
 */
package com.brarelor.forecast

import app.common.util.CalendarUtils
import app.common.util.WeatherStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import com.xy.weather.kimmai.R

class DayForecastAdapter : BaseQuickAdapter<ForecastDay, BaseViewHolder>(R.layout.item_day_forecast) {

    override fun convert(holder: BaseViewHolder, item: ForecastDay) {
        val date = CalendarUtils.parseDate(item.predictDate, "yyyy-MM-dd")
        holder.setText(R.id.tv_date, CalendarUtils.formatDate(date, "MM/dd"))
        holder.setText(R.id.tv_weekday, CalendarUtils.weekdayOf(CalendarUtils.parseDate(item.predictDate, "yyyy-MM-dd")))
        // conditionIdDay must be non-null, or !! throws. Its integer value picks the icon
        // resource.
        holder.setImageResource(R.id.iv_weather, WeatherStyle.getIconResByCode(item.conditionIdDay!!.toInt()))
        holder.setText(R.id.tv_weather, item.conditionDay)
        
        // Taking min and max of day and night keeps the range ordered low to high whichever is
        // warmer. Day 25 with night 18 gives "18~25°".
        val minTemp = minOf(item.tempNight!!.toInt(), item.tempDay!!.toInt())
        val maxTemp = maxOf(item.tempNight!!.toInt(), item.tempDay!!.toInt())
        holder.setText(R.id.tv_temp, "${minTemp}~${maxTemp}°")
    }
}
