/*
 * Binds each Picture to a grid cell and draws a select or unselect marker from a position-keyed
 * map. The dialog fills that map through setSelected and clearSelection and must then call a
 * notify method for the markers to redraw.
 */
package com.selnorio.eidnk.notebook

import app.data.util.notebook.Picture
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.kimmai.R

class PictureAdapter : BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.item_notebook_picture) {
    /**
     * Keyed by adapter position, not by picture, so a mark stays with a position even if the list
     * changes.
     */
    private val selectedStates: MutableMap<Int, Boolean> = LinkedHashMap()

    fun setSelected(position: Int, selected: Boolean) {
        selectedStates[position] = selected
    }

    fun clearSelection() {
        selectedStates.clear()
    }

    /**
     * The picture is always set. With an empty map every cell gets the unselect icon; otherwise
     * the holder's adapterPosition is looked up, and absent or false positions get the unselect
     * icon. With {2=true}, cell 2 shows the select icon and all others show unselect.
     */
    override fun convert(holder: BaseViewHolder, item: Picture) {
        holder.setImageResource(R.id.iv_item_picture, item.resId)

        if (selectedStates.isEmpty()) {
            holder.setImageResource(R.id.iv_item_select, R.mipmap.ic_notebook_picture_unselect)
        } else {
            for (entry in selectedStates) {
                if (selectedStates.containsKey(holder.adapterPosition)) {
                    val aBoolean = selectedStates[holder.adapterPosition]
                    if (aBoolean!!) {
                        holder.setImageResource(R.id.iv_item_select, R.mipmap.ic_notebook_picture_select)
                    } else {
                        holder.setImageResource(R.id.iv_item_select, R.mipmap.ic_notebook_picture_unselect)
                    }
                } else {
                    holder.setImageResource(R.id.iv_item_select, R.mipmap.ic_notebook_picture_unselect)
                }
            }
        }
    }
}
