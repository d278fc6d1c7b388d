/*
 * Shows a full-width, untitled consent dialog whose text links to the privacy policy and the user
 * agreement, and reports the user's choice through a Listener. The companion show helper sets the
 * listener and owner activity before showing, and the handlers rely on both: the cancel and agree
 * handlers call the listener with !!, and back finishes the owner activity. onCreate sets up the
 * window, then initAgreementText builds the linked text and wires both buttons. Each link goes
 * through Links, which logs an analytics event, may store a click flag in MMKV, and opens a web
 * page.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.widget.span.AgreementTextHelper
import com.umeng.analytics.MobclickAgent
import com.xy.weather.kimmai.R
import app.common.util.ChannelUtils
import app.common.util.MmkvUtils
import app.webview.launch.WebLauncher

class PrivacyDialog(context: Context) : Dialog(context) {
    var listener: Listener? = null

    companion object {
        /**
         * A null activity returns early and nothing is shown.
         */
        fun show(activity: Activity?, listener: Listener?) {
            PrivacyDialog(activity ?: return).apply {
                this.listener = listener
                this.setOwnerActivity(activity)
                show()
            }
        }
    }

    /**
     * Dismisses before notifying the listener; throws if no listener was set.
     */
    fun onCancelClick(view: View) {
        this.dismiss()
        listener!!.onCancel()
    }

    /**
     * Notifies the listener before dismissing, the reverse of cancel; throws if no listener was
     * set.
     */
    fun onAgreeClick(view: View) {
        listener!!.onAgree()
        this.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy)
        // Outside touches don't close it, so the dialog is left only through the buttons or back.
        setCanceledOnTouchOutside(false)
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Transparent background and full width let the layout draw its own card edge to edge.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        initAgreementText()
    }

    // Back closes the owner activity; every key is consumed
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            // Without an owner activity only the dialog closes.
            ownerActivity?.finish()
        }
        return true
    }

    fun initAgreementText() {
        run {
            val title = context.getString(R.string.app_name)
            findViewById<TextView>(R.id.tv_title).text = "欢迎使用$title"
        }
        val tv_agreement = findViewById<TextView>(R.id.tv_agreement)

        // A transparent highlight hides the tap tint that clickable spans would otherwise show.
        tv_agreement.highlightColor = Color.TRANSPARENT
        AgreementTextHelper.with(findViewById(R.id.tv_agreement) as TextView).apply {
            append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            append("《隐私政策》")
            setForegroundColor(Color.parseColor("#48C9E6"))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    Links.openPrivacy(context)
                }

                // Sets colour after super, so the link colour and underline override the paint's
                // defaults.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            append("和")
            append("《用户服务协议》")
            setForegroundColor(Color.parseColor("#48C9E6"))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Links.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            create()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }

        // The agree button is a Lottie animation view and takes clicks like any view.
        findViewById<LottieAnimationView>(R.id.tv_agree).setOnClickListener {
            onAgreeClick(it)
        }
    }

    /**
     * Callbacks for the two buttons; onCancel fires after dismiss, onAgree before it.
     */
    interface Listener {
        fun onCancel()
        fun onAgree()
    }

    /**
     * Used by both link spans; the two functions differ only in event name, page key and title.
     */
    object Links {

        fun openPrivacy(context: Context) {
            val mLocalChannel = ChannelUtils.getChannel(context)
            // The click flag is written only when the channel string lacks "lm"; other channels
            // skip it.
            if (!mLocalChannel.contains("lm")) {
                MmkvUtils.put("agreementDialogIsClick", true)
            }

            MobclickAgent.onEvent(context, "ysxy")
            WebLauncher.openPageTyped(context, "privacy_agreement", "隐私协议", 1)
        }

        fun openUserAgreement(context: Context) {
            val mLocalChannel = ChannelUtils.getChannel(context)
            // Same channel check as openPrivacy, so both links share one flag key.
            if (!mLocalChannel.contains("lm")) {
                MmkvUtils.put("agreementDialogIsClick", true)
            }

            MobclickAgent.onEvent(context, "yhxy")
            WebLauncher.openPageTyped(context, "user_agreement", "用户协议", 1)
        }
    }
}
