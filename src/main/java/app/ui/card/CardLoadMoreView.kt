/*
 * Supplies the footer views for a list adapter's load-more feature: the footer is inflated from
 * one card layout, and each load state maps to a child view found by id in it.
 */
package app.ui.card

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import app.remote.ui.item.layout.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.kimmai.R

class CardLoadMoreView : BaseLoadMoreView() {
    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.iv_empty)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.iv_everyone)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.iv_error)
    }

    /**
     * The complete state is shown by the retry text view.
     */
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_retry)
    }

    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.item_card_layout)
    }


}
