package core.ui.webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.InputMethodManager

object ActivityHelper {
    /** Before a web page opens over it: hides the soft keyboard of the calling activity's window. */
    fun prepareWindow(context: Context) {
        var ctx: Context? = context
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        val focus = (ctx as? Activity)?.currentFocus ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
