/*
 * Shows a notice dialog with a single confirm button, 80% of the dialog width ratio and no enter
 * or exit animation. initViews applies the watermark to the container and wires the button. A
 * click notifies the optional listener and then dismisses the dialog.
 */
package app.camera.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog2.BaseDialog
import app.core.util.setupViewGroup
import com.xy.weather.kimmai.R

/**
 * 确认对话框
 * 用于显示信息提示并提供确认按钮
 */
class ConfirmDialog(val activity: Activity) : BaseDialog(activity) {

    // 布局资源 ID
    private val layoutRes = R.layout.dialog_confirm_know

    // 确认回调接口
    interface OnConfirmListener {
        fun onConfirm()
    }

    // 回调监听器
    private var onConfirmListener: OnConfirmListener? = null

    /**
     * 初始化视图
     */
    override fun initViews() {
        // 应用水印
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        // The constructor keeps the Activity as a property because setupViewGroup needs an
        // Activity, not just a Context.
        setupViewGroup(activity, flContainer)

        // 确认按钮点击事件
        findViewById<TextView>(R.id.i_know_confirm).setOnClickListener { onConfirmClick(this, it) }
    }

    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int {
        return layoutRes
    }

    /**
     * 设置确认回调
     */
    fun setOnConfirmListener(onClickListen: OnConfirmListener) {
        // Only one listener is held, so a later call replaces the earlier one. The listener is
        // read at click time, so it can be set after the dialog is shown.
        onConfirmListener = onClickListen
    }

    /**
     * 进入动画
     */
    override fun createEnterAnimator(): Nothing? {
        // The Nothing? return type allows only null, meaning no animator.
        return null
    }

    /**
     * 退出动画
     */
    override fun createExitAnimator(): Nothing? {
        return null
    }

    /**
     * 确认按钮点击处理
     */
    private fun onConfirmClick(dialog: ConfirmDialog, view: View?) {
        // The listener runs before dismiss, while the dialog is still showing. With no listener
        // set, the button only dismisses.
        dialog.onConfirmListener?.onConfirm()
        dialog.dismiss()
    }

    /**
     * 获取对话框宽度比例
     */
    override fun getWidthRatio(): Float {
        return 0.8f
    }
}
