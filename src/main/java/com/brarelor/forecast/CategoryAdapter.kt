/*
 * Binds each CategoryItem into the category row layout: its title and category fill two text
 * views, and its resource becomes the icon's background.
 */
package com.brarelor.forecast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.CategoryItem
import com.xy.weather.kimmai.R

class CategoryAdapter : BaseQuickAdapter<CategoryItem, BaseViewHolder>(R.layout.layout_category_item) {

    override fun convert(holder: BaseViewHolder, item: CategoryItem) {

        holder.setText(R.id.name,item.title)
        holder.setText(R.id.status,item.category)
        holder.setBackgroundResource(R.id.category_icon,item.resource)


    }
}
