package com.selnorio.eidnk.notebook

import app.data.util.notebook.Picture as PictureItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.kimmai.R

class PictureAdapter : BaseQuickAdapter<PictureItem, BaseViewHolder>(2131427436) {
    private val selectedStates: MutableMap<Int, Boolean> = LinkedHashMap()

    fun setSelected(position: Int, selected: Boolean) {
        selectedStates[position] = selected
    }

    fun clearSelection() {
        selectedStates.clear()
    }

    override fun convert(holder: BaseViewHolder, item: PictureItem) {
        holder.setImageResource(R.id.iv_item_picture, item.resId)

        // Selection marker: 2131492875 when selected, 2131492874 otherwise
        if (selectedStates.isEmpty()) {
            holder.setImageResource(R.id.iv_item_select, 2131492874)
        } else {
            for (entry in selectedStates) {
                if (selectedStates.containsKey(holder.adapterPosition)) {
                    val aBoolean = selectedStates[holder.adapterPosition]
                    if (aBoolean!!) {
                        holder.setImageResource(R.id.iv_item_select, 2131492875)
                    } else {
                        holder.setImageResource(R.id.iv_item_select, 2131492874)
                    }
                } else {
                    holder.setImageResource(R.id.iv_item_select, 2131492874)
                }
            }
        }
    }
}
