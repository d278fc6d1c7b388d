/*
 * Binds card-type entries to rows that show a label, a selected marker and an icon chosen by that
 * label. The host marks one entry as selected through selectSingle, which changes the isChoose
 * flags that convert reads when the rows are rebound.
 */
package com.selnorio.eidnk.photo

import android.content.Context
import com.cardscan.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltetia.spxxmvtiw.CardTypeItem

class CardTypeAdapter(mcontext: Context) :
    BaseQuickAdapter<CardTypeItem, BaseViewHolder>(R.layout.item_type_main) {

    init {
        // Registers the icon view so taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.type_icon)
    }

    fun selectSingle(position: Int) {
        // Clears every flag before setting the one at position, so exactly one item is chosen
        // afterwards; an out-of-range position throws after the flags are already cleared.
        data.forEachIndexed { index, cardTypeItem ->
            if (cardTypeItem.isChoose) {
                cardTypeItem.isChoose = false
            }
        }
        data[position].isChoose = true
        // A full refresh is needed because the previously chosen row and the new one both have to
        // be rebound.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CardTypeItem) {
        holder.setText(R.id.type_text, item.type)
        // Selected rows show the status view and the others drop it from layout, so a recycled row
        // is always reset to match its item.
        if (item.isChoose) {
            holder.setVisible(R.id.type_status, true)
        } else {
            holder.setGone(R.id.type_status, true)
        }
        // The icon is picked by exact match on the type label; a label not listed here leaves the
        // icon view as it was.
        when (item.type) {
            "户口本" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.icon_card_opened)
            }
            "驾驶证" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.icon_card_demit)
            }
            "行驶证" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.icon_card_running)
            }
            "银行卡" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.icon_card_bank)
            }
            "户口本(双拼)" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.ic_opened_2)
            }
            "护照" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.icon_card_passport)
            }
            "卡证" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.ic_hard_card)
            }
            "卡证(双拼)" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.ic_hard_card_2)
            }
            "身份证" -> {
                holder.setImageResource(R.id.type_icon, R.drawable.ic_id_card)
            }

        }

    }
}
