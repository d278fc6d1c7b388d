/*
 * Shows photos as thumbnails loaded by path with Glide, each with a chosen or not-chosen badge,
 * and offers a single-choice helper and a multi-choice helper that update the flags convert reads.
 */
package com.selnorio.eidnk.photo

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cardscan.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.PhotoItem

class ImagePickAdapter(mcontext: Context):BaseQuickAdapter<PhotoItem,BaseViewHolder>(R.layout.item_image_pick) {
    init {
        // Taps on the image block are delivered as child clicks.
        addChildClickViewIds(R.id.ly_image_block)
    }
    fun toggleChoose (position:Int){
        val items
                 = data
        // Resets every item before flipping the target, so no other photo stays chosen; the whole
        // list is then redrawn.
        items.forEach {
            it.isChoose = false
        }
        data[position].isChoose = !data[position].isChoose
        notifyDataSetChanged()

    }
    fun toggleItem (position:Int){
       // Flips only this item and leaves the others alone, so several photos can be chosen at
       // once; only its row is redrawn.
       data[position].isChoose = !data[position].isChoose
       notifyItemChanged(position)
    }
    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        val iv = holder.getView<ImageView>(R.id.item_pick_iv)
        Glide.with(context)
            .load(item.path)
            .into(iv)
        if (item.isChoose){
            holder.setImageResource(R.id.item_choose,R.drawable.icon_choose_true)
        }else{
            holder.setImageResource(R.id.item_choose,R.drawable.icon_choose_false)
        }
    }
}
