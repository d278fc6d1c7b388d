/*
 * Binds each IndexItem into the status row layout: its name and status fill two text views, and
 * its resource becomes the status icon's background.
 */
package com.brarelor.forecast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.IndexItem
import com.xy.weather.kimmai.R

class IndexAdapter : BaseQuickAdapter<IndexItem, BaseViewHolder>(R.layout.layout_status_item) {

    override fun convert(holder: BaseViewHolder, item: IndexItem) {

        holder.setText(R.id.name,item.name)
        holder.setText(R.id.status,item.status)
        holder.setBackgroundResource(R.id.status_icon,item.resource)


    }
}
