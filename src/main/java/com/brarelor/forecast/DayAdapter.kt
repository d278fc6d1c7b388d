/*
 * Fills one forecast row per DayForecastItem with the date, weather text, temperature range and an
 * optional air-quality label, then picks the weekday label and icon by the item's type. The
 * relative day labels come from the row's adapter position, so the list order decides which rows
 * read as yesterday or today.
 */
package com.brarelor.forecast

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.DayForecastItem
import app.common.util.AirQualityUtils
import app.common.util.CalendarUtils
import app.common.util.WeatherStyle
import kotlin.math.max
import kotlin.math.min
import com.xy.weather.kimmai.R

class DayAdapter : BaseQuickAdapter<DayForecastItem, BaseViewHolder>(R.layout.layout_item_forecast) {
    

    override fun convert(holder: BaseViewHolder, item: DayForecastItem) {

        holder.setText(R.id.date, CalendarUtils.format(item.time,"MM/dd"))
        holder.setText(R.id.weather,item.weatherText1)
        // Orders the two temperatures from low to high, so tempDay 18 and tempNight 25 both show
        // as "18~25°".
        holder.setText(R.id.temp,""+min(item.tempNight,item.tempDay)+"~"+ max(item.tempNight,item.tempDay)+"°")
        // Visibility is set on both branches because a recycled holder keeps the state left by its
        // previous item.
        if (item.airLevel == null) {
            holder.getView<TextView>(R.id.air_level).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.air_level).visibility = View.VISIBLE
            holder.setText(R.id.air_level, item.airLevel)
            holder.getView<TextView>(R.id.air_level).setTextColor(AirQualityUtils.getColorByLevel(item.airLevel!!))
        }

        // type 1: list starts with today; type 2: list starts with yesterday
        when(item.type)
        {
            1-> {
                // Only position 0 gets the fixed today label; every other row shows the item's
                // weekDay text.
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.weekDay, "今天")
                } else {
                    holder.setText(R.id.weekDay, item.weekDay)
                }
                holder.setImageResource(
                    R.id.weather_icon,
                    WeatherStyle.getDayIconRes(item.iconDay)
                )
            }

            2->{
                if (holder.adapterPosition == 0) {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.weekDay, "昨天")
                } else if (holder.adapterPosition == 1) {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.weekDay, "今天")
                } else {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.weekDay, item.weekDay)
                }
                // Type 2 icons come from getIconResByCode, while type 1 uses getDayIconRes, both
                // keyed by iconDay; any other type sets neither the weekday nor the icon.
                holder.setImageResource(
                    R.id.weather_icon,
                    WeatherStyle.getIconResByCode(item.iconDay)
                )
            }
        }


    }
}
