/*
 * Shows a confirmation dialog with a title, content text, and cancel and confirm buttons. Each
 * button calls its optional listener and then dismisses the dialog. initViews fills the views from
 * the constructor values. Listeners may be set at any time before a tap, because the handlers read
 * the fields only when clicked.
 */
package app.camera.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.core.util.setupViewGroup
import app.ui.dialog2.BaseDialog
import com.xy.weather.kimmai.R

class TwoButtonConfirmDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val showCancel: Boolean = true,
    private val confirmText: String? = null
) : BaseDialog(context) {

    interface OnCancelListener {
        fun onClick()
    }

    interface OnConfirmListener {
        fun onClick()
    }

    private var cancelListener: OnCancelListener? = null
    private var confirmListener: OnConfirmListener? = null
    private var mContext: Context? = context

    /**
     * Ends by casting mContext to Activity for setupViewGroup, so a context that is not an
     * Activity throws ClassCastException here.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(::handleCancel)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(::handleConfirm)

        // An empty title hides the title view instead of showing a blank line.
        if (title.isEmpty()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            setTitleText(title)
        }

        setContent(content)

        if (!showCancel) {
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        }
        // A null value keeps the layout's own confirm label.
        confirmText?.let {
            findViewById<TextView>(R.id.tv_confirm).text = it
        }

        (mContext as Activity).setupViewGroup(findViewById<FrameLayout>(R.id.fl_container))
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm_two

    fun setOnCancelListener(onClickListen: OnCancelListener) {
        cancelListener = onClickListen
    }


    fun setOnConfirmListener(onClickListen: OnConfirmListener) {
        confirmListener = onClickListen
    }


    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setContent(tip: String) {
        findViewById<TextView>(R.id.tv_content).text = tip
    }

    /**
     * The listener runs first and dismiss follows; with no listener, a tap only closes the dialog.
     */
    fun handleCancel(view: View) {
        cancelListener?.onClick()
        dismiss()
    }

    fun handleConfirm(view: View) {
        confirmListener?.onClick()
        dismiss()
    }

    override fun getWidthRatio(): Float =
        0.8f

    override fun createExitAnimator(): Nothing? =
        null


    override fun createEnterAnimator(): Nothing? =
        null
}
