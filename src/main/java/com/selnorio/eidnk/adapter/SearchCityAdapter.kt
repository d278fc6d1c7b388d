package com.selnorio.eidnk.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.CityInfo
import com.xy.weather.kimmai.R

// Cities found by the search box (and the hot cities): the place name with every occurrence of
// the search text highlighted, and, where the item layout has room, the places above it.
class SearchCityAdapter(@LayoutRes layoutResId: Int = R.layout.item_search_city) : BaseQuickAdapter<CityInfo, BaseViewHolder>(layoutResId) {
    private var searchText = ""

    fun setSearchText(text: String) {
        searchText = text
    }

    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        // Nearest place first, with empty and repeated names dropped. For example, district 朝阳区,
        // city 北京, province 北京 gives [朝阳区, 北京].
        val parts = listOf(item.district, item.city, item.province).filter { !it.isNullOrEmpty() }.map { it!! }.distinct()
        val area = holder.getViewOrNull<TextView>(R.id.tv_city_area)
        // the hot-city grid (no area line) names the city; a search result names the place found
        val name = (if (area == null) item.city.takeUnless { it.isNullOrEmpty() } else null) ?: parts.firstOrNull() ?: ""
        val label = SpannableString(name)
        if (searchText.isNotEmpty()) {
            var start = name.indexOf(searchText)
            // Every match is coloured. The search resumes after each match, so highlights never
            // overlap.
            while (start >= 0) {
                label.setSpan(ForegroundColorSpan(Color.parseColor("#FF4F45E1")), start, start + searchText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = name.indexOf(searchText, start + searchText.length)
            }
        }
        holder.setText(R.id.tv_city_name, label)
        // The rest of the chain, for example "北京". Skipped when the layout has no area view.
        area?.text = parts.drop(1).joinToString(" - ")
    }
}
