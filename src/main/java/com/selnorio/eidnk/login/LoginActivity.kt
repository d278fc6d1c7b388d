/*
 * Runs a login screen that signs in with a phone number and a one-time SMS code, then saves the
 * session. The SMS button asks the view model for a code and starts a countdown on a main-looper
 * handler, and smsEnabled blocks new requests while it runs. The login button checks the agreement
 * box and both fields, then logs in with the stored token or first fetches one through
 * TokenRequestCoroutine, and onTokenPresent resumes the login. Results return through LiveData set
 * up in observeViewModel, and EventBus registration in initView is paired with unregistration in
 * onDestroy.
 */
package com.selnorio.eidnk.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.util.isValidPhone
import app.common.util.ClickBinder
import app.common.util.DeviceUtils
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import app.common.util.ToastUtils
import app.common.util.isNetworkAvailable
import app.webview.launch.WebLauncher
import com.baidu.ocr.ui.R as UiR
import com.selnorio.eidnk.base.VmActivity
import com.weltetia.spxxmvtiw.LoginEvent
import com.weltetia.spxxmvtiw.LoginResult
import com.widget.span.AgreementTextHelper
import com.xy.weather.kimmai.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : VmActivity<LoginViewModel>() {

    /**
     * Only messages with this what value drive the countdown; the handler ignores all others.
     */
    val messageWhat = 1
    /**
     * Seconds left before a resend is allowed. Each send resets it to 60, and it is decremented
     * before display, so the first tick shows 59s.
     */
    var countdown = 60
    /**
     * Starts true; the first countdown tick sets it to false, and the handler sets it back to true
     * once countdown reaches zero.
     */
    var smsEnabled = true

    /**
     * Each tick reschedules itself one second later while countdown stays positive. From 60, the
     * first tick runs at once and shows 59s, then 58s down to 1s in grey; the 60th tick hits 0 and
     * restores the orange "重新获取" label about 59 seconds after the send.
     */
    internal val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageWhat) {
                countdown--
                if (countdown > 0) {
                    // This is set on every tick, so the first tick, sent at once by the click
                    // handler, closes the resend gate.
                    smsEnabled = false
                    sendEmptyMessageDelayed(messageWhat, 1000)
                    findViewById<TextView>(R.id.tv_get_sms).setText("重新获取（${countdown}s）")
                    findViewById<TextView>(R.id.tv_get_sms).textColor = Color.parseColor("#999999")
                } else {
                    smsEnabled = true
                    // Drops any queued tick so the countdown stops at zero.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_get_sms).setText("重新获取")
                    findViewById<TextView>(R.id.tv_get_sms).textColor = Color.parseColor("#FFA802")
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupToolbar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setTransparent(this)
        EventBus.getDefault().register(this)
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }

        // The selected state of this image is the only record of consent; toggleAgree flips it and
        // isAgreementChecked reads it.
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = false
        // Each link segment is appended, then given a colour and a span that opens a web page by
        // key and title; create() runs last to build the text.
        AgreementTextHelper.with(findViewById<TextView>(R.id.tv_agreement)).apply {
            append("登录即表示同意")
            append("《用户协议》")
            setForegroundColor(Color.parseColor("#FFB81B"))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebLauncher.openPageTyped(this@LoginActivity, "user_agreement", "用户协议", 0)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // This paint colour and the removed underline decide how the link is finally
                    // drawn when the span is rendered.
                    ds.color = resources.getColor(UiR.color.colorAccent)
                    ds.isUnderlineText = false
                }
            })
            append("和")
            append("《隐私政策》")
            setForegroundColor(Color.parseColor("#FFB81B"))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebLauncher.openPageTyped(this@LoginActivity, "privacy_agreement", "隐私政策", 0)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(UiR.color.colorAccent)
                    ds.isUnderlineText = false
                }
            })
            create()
        }
        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener { toggleAgree(it) }

        // 获取验证码
        ClickBinder.bind(findViewById<TextView>(R.id.tv_get_sms), object : ClickBinder.ClickAction {
            override fun onClick() {
                // The network check runs first, so an offline tap gives only the network toast and
                // skips phone validation.
                if (!isNetworkAvailable()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                } else if (findViewById<EditText>(R.id.et_phone).length() == 11 && isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                    // While a countdown runs, a tap with a valid phone does nothing and shows no
                    // toast.
                    if (smsEnabled) {
                        val params = mutableMapOf<String, Any>()
                        params["reqAppSource"] = "jmtq"
                        params["deviceId"] = DeviceUtils.getUniqueDeviceId()
                        viewModel.sendSms(params, findViewById<EditText>(R.id.et_phone).text.toString(), type = "login")
                        // The counter is reset before the first message, so every accepted send
                        // starts a fresh 60-step countdown.
                        countdown = 60
                        handler.sendEmptyMessage(messageWhat)
                        findViewById<EditText>(R.id.et_sms).requestFocus()
                    }
                } else ToastUtils.show("请输入正确的手机号码")
            }
        })

        // 登录按钮
        ClickBinder.bind(findViewById<TextView>(R.id.tv_btn), object : ClickBinder.ClickAction {
            override fun onClick() {
                // When the box is unticked, isAgreementChecked has already shown its toast, so
                // nothing else happens.
                if (isAgreementChecked()) {
                    if (findViewById<EditText>(R.id.et_phone).length() != 11 || !isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                        ToastUtils.show("请输入正确的手机号码")
                    } else if (findViewById<EditText>(R.id.et_sms).length() != 4) {
                        ToastUtils.show("请输入正确的验证码")
                    } else if (!isNetworkAvailable()) {
                        ToastUtils.show("网络请求错误，请检查网络状态")
                    } else {
                        // With no stored token, fetchToken gets one first and the login continues
                        // through onTokenPresent; otherwise the stored token goes straight into
                        // doLogin.
                        val tokenStr = MmkvUtils.getString("login_token")
                        if (tokenStr.isNullOrEmpty()) fetchToken()
                        else doLogin()
                    }
                }
            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both watchers recompute whether the login button is enabled after every edit to
                // either field.
                updateButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        findViewById<EditText>(R.id.et_sms).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

    }

    private fun toggleAgree(v: View) {
        val selected = findViewById<ImageView>(R.id.iv_select_agree).isSelected
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = !selected
    }

    /** 是否勾选协议，未勾选 Toast 提示 */
    fun isAgreementChecked(): Boolean {
        val checked = findViewById<ImageView>(R.id.iv_select_agree).isSelected
        if (!checked) ToastUtils.show("登录需要同意用户协议")
        return checked
    }

    /**
     * Null or empty messages are ignored. A message containing "token过期" starts a new token fetch,
     * which leads back into doLogin and retries the login; any other message is shown as a toast.
     */
    private fun handleTokenMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            if (message.contains("token过期")) {
                fetchToken()
            } else {
                ToastUtils.show(message)
            }
        }
    }

    private fun onLoginResult(result: LoginResult?) {
        // A null result is ignored. Otherwise the token, login flag and trimmed phone are saved,
        // LoginEvent is broadcast, and the caller receives result code 200 before the screen
        // closes.
        result?.let {
            MmkvUtils.put("login_token", it.token)
            MmkvUtils.put("is_login", true)
            MmkvUtils.put("login_phone", findViewById<EditText>(R.id.et_phone).text.trim().toString())
            EventBus.getDefault().post(LoginEvent("isLogin"))
            setResult(200)
            finish()
        }
    }

    /**
     * The result value is not read; any emission just shows the success toast.
     */
    private fun showSmsSent(result: Any?) {
        ToastUtils.show("短信发送成功")
    }

    public override fun initListener() = Unit

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Fields are trimmed here, so a surrounding space does not count toward the 11 or 4
     * characters.
     */
    internal fun updateButtonState() {
        val phone = findViewById<EditText>(R.id.et_phone).text.trim().toString()
        val sms = findViewById<EditText>(R.id.et_sms).text.trim().toString()
        findViewById<TextView>(R.id.tv_btn).isEnabled = phone.length == 11 && isValidPhone(phone) && sms.length == 4
    }

    /**
     * Clearing the handler stops queued countdown ticks from updating views after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {

    }

    /**
     * The same device id fills both deviceId and reqimei. The token is added only when a non-empty
     * one is stored, and phone and code are passed untrimmed.
     */
    internal fun doLogin() {
        val params = mutableMapOf<String, Any>()
        params["deviceId"] = DeviceUtils.getUniqueDeviceId()
        params["reqAppSource"] = "jmtq"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
        if (!MmkvUtils.getString("login_token").isNullOrEmpty()) params["token"] = MmkvUtils.getString("login_token")
        viewModel.login(params, findViewById<EditText>(R.id.et_phone).text.toString(), findViewById<EditText>(R.id.et_sms).text.toString())
    }

    override fun createViewModel(): LoginViewModel = getViewModel()

    /** The tourist token is stored (TokenRequestCoroutine): go on with the login on the main thread. */
    fun onTokenPresent() {
        // The caller may be on a background dispatcher, so the login request is moved to the main
        // thread.
        runOnUiThread { doLogin() }
    }

    /**
     * The key here is appSource, not reqAppSource. Any stored token is sent too, which is the path
     * taken after a "token过期" error.
     */
    internal fun fetchToken() {
        val params = mutableMapOf<String, Any>()
        params["appSource"] = "jmtq"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
        if (!MmkvUtils.getString("login_token").isNullOrEmpty()) {
            params["token"] = MmkvUtils.getString("login_token")
        }
        // 参数以共享引用交给协程，由其发起 token 请求
        CoroutineScope(Dispatchers.IO).launch(block = TokenRequestCoroutine(AtomicReference<Map<String, Any>?>(params), this))
    }

    /**
     * These observers follow this activity's lifecycle, so results only reach the views while the
     * screen is active.
     */
    override fun observeViewModel() {
        viewModel.loginResult.observe(this) { onLoginResult(it) }
        viewModel.errorMessage.observe(this) { handleTokenMessage(it) }
        viewModel.smsResult.observe(this) { showSmsSent(it) }
    }
}
