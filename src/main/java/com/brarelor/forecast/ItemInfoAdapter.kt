/*
 * Binds each ItemInfo into an info row: name becomes the title, content the body text, and the
 * item's id is passed as the icon's image resource.
 */
package com.brarelor.forecast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.ItemInfo
import com.xy.weather.kimmai.R

class ItemInfoAdapter : BaseQuickAdapter<ItemInfo, BaseViewHolder>(R.layout.layout_item_item_info) {
    override fun convert(holder: BaseViewHolder, item :ItemInfo) {
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.content,item.content)
        holder.setImageResource(R.id.icon,item.id)

    }
}
