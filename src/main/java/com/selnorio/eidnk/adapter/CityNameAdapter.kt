/*
 * Shows one city per row by writing a display name into the row's text view and marking the row
 * selected or not. A non-empty nickname is shown as is. Otherwise the city's name is used,
 * shortened when it is long. The selected flag depends only on whether CodeHolder.lookup returns
 * text for the city's code.
 */
package com.selnorio.eidnk.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.common.util.CodeHolder
import app.common.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.City
import com.xy.weather.kimmai.R

class CityNameAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<City, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: City) {
        // When the nickname is empty, name is read with !!, so a city with neither a nickname nor
        // a name throws here.
        if (StringUtils.isEmpty(item.nickname)) {
            // Long names are shortened to their first three characters and their last one
            if (item.name!!.length > 5) {
                // Names of six or more characters are shortened, so "Springfield" (11 characters)
                // becomes "Spr" + "..." + "d" = "Spr...d".
                holder.setText(
                    R.id.tv_city_name,
                    item.name!!.substring(0, 3) + "..." + item.name!!.substring(item.name!!.length - 1, item.name!!.length)
                )
            } else {
                holder.setText(R.id.tv_city_name, item.name)
            }
        } else {
            holder.setText(R.id.tv_city_name, item.nickname)
        }
        // Selected when CodeHolder.lookup(item.code) gives a non-empty string, unselected when it
        // gives null or "".
        holder.getView<TextView>(R.id.tv_city_name).isSelected = !TextUtils.isEmpty(CodeHolder.lookup(item.code))
    }
}
