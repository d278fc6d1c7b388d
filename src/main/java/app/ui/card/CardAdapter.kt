package app.ui.card

import android.view.View
import android.view.ViewGroup
import app.remote.ui.item.base.adapter.BaseCardAdapter
import app.remote.ui.item.layout.ViewInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CardAdapter : BaseCardAdapter() {
    override fun getEmptyView(holder: BaseViewHolder): View {
        return holder.getView(R.id.iv_empty)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.iv_everyone)
    }

    override fun getErrorView(holder: BaseViewHolder): View {
        return holder.getView(R.id.iv_error)
    }

    override fun getRetryView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_retry)
    }

    override fun createView(parent: ViewGroup): View {
        return ViewInflater.inflate2(parent, R.layout.item_card_layout)
    }


}
