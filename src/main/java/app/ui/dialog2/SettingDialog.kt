/*
 * Presents a two-button settings prompt through the BaseDialog layout, width and animation hooks.
 * The bt_setting button forwards to confirmListener, and both buttons close the dialog.
 */
package app.ui.dialog2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.core.util.setupViewGroup
import com.xy.weather.kimmai.R

class SettingDialog( context: Context) : BaseDialog(context) {
    private val layoutId = R.layout.dialog_setting

    override fun initViews() {
        setupViewGroup(getDialogContext() as Activity, findViewById<FrameLayout>(R.id.fl_container),1)
        findViewById<TextView>(R.id.bt_setting).setOnClickListener {
           onSettingClick(it)
        }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onSettingClick(view: View) {
        // The callback is skipped when no listener has been assigned; the dialog closes either
        // way.
        confirmListener?.onConfirm()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun getLayoutId(): Int {
        return  layoutId
    }

    override fun getWidthRatio(): Float {
        return 0.8f

    }

    /**
     * Both animator hooks return null, the only value Nothing? allows.
     */
    override fun createEnterAnimator(): Nothing? {
        return null
    }

    override fun createExitAnimator(): Nothing? {
        return null
    }

    /**
     * Assigned directly, since this class has no setter method for it.
     */
    var confirmListener: ConfirmListener? = null


    interface ConfirmListener {
        fun onConfirm()
    }

}
