/*
 * Binds a list of strings to item_image rows, with Glide loading each string into the row's
 * ImageView through the context given to the constructor.
 */
package com.selnorio.eidnk.photo

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.kimmai.R

class ImageAdapter (private var mcontext: Context): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image){
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_image_item))
    }
}
