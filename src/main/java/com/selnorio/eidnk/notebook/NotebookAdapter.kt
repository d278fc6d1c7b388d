/*
 * Binds each NotebookBean to an item_notebook row, showing its cover, a date line, a time line,
 * its title and its content.
 */
package com.selnorio.eidnk.notebook

import app.data.util.notebook.NotebookBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.kimmai.R

class NotebookAdapter : BaseQuickAdapter<NotebookBean, BaseViewHolder>(R.layout.item_notebook) {
    public override fun convert(holder: BaseViewHolder, item: NotebookBean) {
        val coverId = item.picture?.resId
        // Falls back to the first bundled cover when the item has no picture or its picture has no
        // resId.
        if (coverId != null) {
            holder.setImageResource(R.id.iv_notebook_cover, coverId)
        } else {
            holder.setImageResource(R.id.iv_notebook_cover, R.mipmap.ic_notebook_cover_1)
        }
        holder.setText(R.id.tv_notebook_date, "${item.date?.get(1)}/${item.date?.get(2)}")
        // Index 3 picks the label (9 gives 上午, 14 gives 下午), index 5 is zero-padded (7 becomes
        // "07"), and the !! throws if date is null.
        holder.setText(R.id.tv_notebook_time, "  ${if (item.date!![3] < 12) "上午" else "下午"}${item.date?.get(4)}:${"%02d".format(item.date?.get(5))}")
        holder.setText(R.id.tv_notebook_name, item.title)
        holder.setText(R.id.tv_notebook_desc, item.content)
    }
}
