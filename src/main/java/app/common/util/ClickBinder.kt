package app.common.util

import android.view.View

/**
 * 防重复点击：间隔（秒）内的再次点击被忽略
 */
object ClickBinder {
    /**
     * In seconds; it is multiplied by 1000 before being compared with milliseconds.
     */
    private const val INTERVAL = 1L

    fun interface ClickAction {
        fun onClick()
    }

    fun bind(view: View, action: ClickAction) {
        bindWithDelay(view, action, INTERVAL)
    }

    fun bindWithDelay(view: View, action: ClickAction, delay: Long) {
        // One timestamp per bind call. It starts at 0, so the first click always passes.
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
