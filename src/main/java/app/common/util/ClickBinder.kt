package app.common.util

import android.view.View

/**
 * 防重复点击：间隔（秒）内的再次点击被忽略
 */
object ClickBinder {
    private const val INTERVAL = 1L

    val instance: ClickBinder
        get() = this

    fun interface ClickAction {
        fun onClick()
    }

    fun interface OnClickListener : ClickAction

    fun bind(view: View, action: ClickAction) {
        bindWithDelay(view, action, INTERVAL)
    }

    fun bindClick(view: View, action: ClickAction) {
        bind(view, action)
    }

    fun bindClickNoRepeat(view: View, action: ClickAction, interval: Long = INTERVAL) {
        bindWithDelay(view, action, interval)
    }

    fun bindWithDelay(view: View, action: ClickAction, delay: Long) {
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= delay * 1000) {
                lastClickTime = now
                action.onClick()
            }
        }
    }
}
