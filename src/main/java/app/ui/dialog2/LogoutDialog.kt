/*
 * Two-button account prompt built on BaseDialog, 80 percent of the screen wide, with no enter or
 * exit animation. The mode passed to the constructor picks which title, button and body texts
 * initViews shows. Confirming calls the registered listener and then dismisses.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.xy.weather.kimmai.R
import app.core.util.click

class LogoutDialog(context: Context,private var mode:Int) : BaseDialog(context) {

    private var listener:OnLogoutConfirmListener ?= null

    override fun initViews() {

        // Mode 1 selects one wording, and every other value, including 0 or negatives, selects the
        // other. Html.fromHtml turns the font tags into red text spans.
        if (mode == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>((R.id.tv_title)).text = "确认注销"
            findViewById<TextView>((R.id.tv_content)).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>((R.id.tv_title)).text = "注销提示"
            findViewById<TextView>((R.id.tv_content)).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        findViewById<TextView>(R.id.tv_sure).click {
            // If no listener is set, confirming only dismisses the dialog. The callback runs
            // before dismiss, while the dialog is still showing.
            getListener()?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    fun getListener(): OnLogoutConfirmListener? {
        return listener
    }

    fun setListener(onClickListen: OnLogoutConfirmListener) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_logout
    }

    override fun createEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun createExitAnimator(): AnimatorSet? {
        return null
    }



    interface OnLogoutConfirmListener{
        fun onConfirm()
    }

}
