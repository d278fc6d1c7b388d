/*
 * Confirmation dialog built on BaseDialog at 80 percent of the screen width, with no animation.
 * initViews wires the confirm and cancel buttons and assembles the body text through
 * AgreementTextHelper. Confirming calls the optional listener, then dismisses the dialog.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.widget.span.AgreementTextHelper
import com.xy.weather.kimmai.R
import app.core.util.click

class RevokeConsentDialog(context: Context) : BaseDialog(context) {

    private var listener:OnRevokeConfirmListener ?= null

    override fun initViews() {
        findViewById<TextView>(R.id.tv_sure).click {
            // If no listener is set, confirming only closes the dialog. The callback runs before
            // dismiss starts.
            getListener()?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        //设置字
        val agreementTextHelper = AgreementTextHelper.with(findViewById<TextView>(R.id.tv_content))
        // The body is appended in pieces so the app name can be read from resources and placed
        // three times. create is called last, after every piece has been added.
        agreementTextHelper.append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        agreementTextHelper.append(context.getString(R.string.app_name))
        agreementTextHelper.append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        agreementTextHelper.append(context.getString(R.string.app_name))
        agreementTextHelper.append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        agreementTextHelper.append(context.getString(R.string.app_name))
        agreementTextHelper.append("的服务。确定撤销?")
        agreementTextHelper.create()
    }

    fun getListener(): OnRevokeConfirmListener? {
        return listener
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setListener(onClickListen: OnRevokeConfirmListener) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_revoke_consent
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



    interface OnRevokeConfirmListener{
        fun onConfirm()
    }

}
