/*
 * Shows a permission explanation dialog whose message is chosen by type, and reports a confirm tap
 * to an optional listener. BaseDialog asks getLayoutId for the layout and calls initViews, where
 * both buttons are wired and the text is set. Each button then closes the dialog.
 */
package app.ui.dialog2

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.core.util.click
import app.core.util.setupViewGroup
import com.xy.weather.kimmai.R

@SuppressLint("MissingInflatedId")
class PermissionDialog(mContext: Context, val type: Int) : BaseDialog(mContext) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_permission_explain
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Optional; when null, confirming only closes the dialog.
     */
    var confirmListener: ConfirmListener? = null

    fun setOnConfirmListener(onClickListen: ConfirmListener) {
        confirmListener = onClickListen
    }



    override fun initViews() {
        click(findViewById(R.id.tv_sure)) {
            if (confirmListener != null) {
                confirmListener!!.onConfirm()
            }

            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            dismiss()
        }
        click(findViewById(R.id.tv_cancel)) {
            dismiss()
        }

        // Type 0 selects storage-permission text and 1 selects camera-permission text; any other
        // value keeps the layout's own text.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
            else -> {}

        }
        setupViewGroup(getDialogContext() as Activity, findViewById<FrameLayout>(R.id.fl_g_a), 1)
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }
    override fun createEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun createExitAnimator(): AnimatorSet? {
        return null
    }
}
