/*
 * Binds a mixed list of cloud items to views by view type: type 1 fills an icon, title and
 * description, while type 2 hosts an ad inside a FrameLayout through setupViewGroup.
 */
package com.weather.app.cloud

import android.app.Activity
import android.widget.FrameLayout
import app.core.util.setupViewGroup
import app.ocr.item.CloudItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.kimmai.R

class CloudAdapter constructor(var  activity : Activity,list:MutableList<CloudItem>) : BaseMultiItemQuickAdapter<CloudItem, BaseViewHolder>(list) {
    init {
        // 1 为云的介绍，2 为广告位
        addItemType(1,R.layout.item_cloud_text)
        addItemType(2,R.layout.item_cloud_ad)
        // Only tv_copy reports child clicks, so the fragment's child click listener sees just that
        // view.
        addChildClickViewIds(R.id.tv_copy)
    }
    override fun convert(holder: BaseViewHolder, item: CloudItem) {
        when(holder.itemViewType){
            1->{
                // The item's index field is used as the drawable resource id.
                holder.setImageResource(R.id.iv_icon_cloud, item.index)
                holder.setText(R.id.tv_title_cloud, item.text)
                holder.setText(R.id.tv_info_cloud, item.extra)

            }
            2->{
                val adFrame = holder.getView<FrameLayout>(R.id.ad_frame)
                if (activity != null){
                    setupViewGroup(activity,adFrame)
                }
            }
        }
    }
}
