/*
 * Shows the launch screen and hands off to MainActivity. loadAgreementList stores the agreement
 * page URLs in MMKV: fixed ones for some channels, otherwise ones fetched in the background. Next,
 * a privacy dialog blocks the animation until the user accepts, unless acceptance is already
 * stored. The animation then plays, and a jump to MainActivity is posted for 3000 ms later,
 * carrying the incoming "index" extra. onDestroy clears the handlers so a pending jump cannot fire
 * after the screen is gone.
 */
package com.xy.weather.kimmai.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.galrorix.jbvu.MainApplication
import com.weather.app.MainActivity
import com.selnorio.eidnk.base.BaseActivity
import com.feature.model.ProtocolConfig
import com.xy.weather.kimmai.R
import app.common.util.ChannelUtils
import app.common.util.MmkvUtils
import app.core.util.AgreementStore
import app.remote.internal.api.RemoteApiHolder
import app.ui.dialog.PrivacyDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

/**
 * Read from the launching intent's "index" extra (default 0) just before the jump is scheduled,
 * then forwarded unchanged to MainActivity.
 */
private var targetIndex = 0
private val handler = android.os.Handler()
    private val mainHandler = Handler(Looper.getMainLooper())
/**
 * Posted with a delay by playSplashAnimation and dropped by onDestroy, which clears every callback
 * on handler.
 */
private val jumpRunnable = Runnable { scheduledJump() }

    /** 执行定时跳转 */
private fun scheduledJump() {
    openMainActivity(targetIndex)
}

override fun getLayoutId(): Int = R.layout.acy_splash_au


override fun initView(savedInstanceState: Bundle?) {
        loadAgreementList()
        // With acceptance already stored the dialog is skipped; cancelling it finishes the
        // activity without showing the animation.
        if (!AgreementStore.isAgreementAccepted()) {
            PrivacyDialog.show(this, object : PrivacyDialog.Listener {
                override fun onCancel() {
                    finish()
                }

                override fun onAgree() {
                    // Acceptance is stored before startSplash so later launches take the else
                    // branch.
                    AgreementStore.setAgreementStatus(true)
                    (MainApplication.CONTEXT as MainApplication).initUmeng()
                    startSplash()
                }
            })
        } else {
            startSplash()
        }
}

override fun initListener() {
}

    /** 执行播放启动页动画 */
fun playSplashAnimation() {
    findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
    findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
    targetIndex = intent.getIntExtra("index", 0)
    // Three-second delay, e.g. launched with index 2, MainActivity receives index 2 after 3000 ms.
    handler.postDelayed(jumpRunnable, 3000)
}

    @SuppressLint("CheckResult")
fun startSplash() {
    playSplashAnimation()
}

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
    }

override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent): Boolean {
    // 启动页屏蔽返回键
    if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
        // Consuming back keeps the user on this screen until the timed jump; all other keys go to
        // the default handling.
        return true
    }
    return super.onKeyDown(keyCode, event)
}


    /** 加载协议链接 */
private fun loadAgreementList() {
    val channel = ChannelUtils.getChannel(this)
    // A substring match, so any channel name containing "baidu" gets these fixed URLs and makes no
    // network request.
    if (channel.contains("baidu")) {
        MmkvUtils.put("privacy_agreement", "https://h5.protocol.example/protocol-config/jmtq/58b95ab0c0a544cd8518bcf31997dd5c.html")
        MmkvUtils.put("user_agreement", "https://h5.protocol.example/protocol-config/jmtq/915af92f9bf34e3da99601e8e177f45d.html")
        MmkvUtils.put("sdk_list_agreement", "https://h5.protocol.example/protocol-config/jmtq/422d7ea39afe448898c771c2d5652ef5.html")
        MmkvUtils.put("detailed_list_agreement", "https://h5.protocol.example/protocol-config/jmtq/30e43258fc7541edb9b37721a28d9364.html")
        return
    }
    // Not bound to the activity's lifecycle; it runs alongside the dialog and animation, and any
    // exception is swallowed, leaving whatever URLs MMKV already held.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val service = RemoteApiHolder(1).getService()
            val resp = service.getConfig()
            // Only a 200 code with non-null data is used; null items and unlisted protocol types
            // are skipped, and a repeated type overwrites the earlier URL.
            if (resp.code == 200 && resp.data != null) {
                val list = resp.data as List<ProtocolConfig?>
                for (item in list) {
                    if (item?.protocolType == 1) {
                        MmkvUtils.put("privacy_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 2) {
                        MmkvUtils.put("user_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 7) {
                        MmkvUtils.put("sdk_list_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 8) {
                        MmkvUtils.put("detailed_list_agreement", item.protocolUrl)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}


private fun openMainActivity(index: Int) {
    val intent = Intent(this@SplashActivity, MainActivity::class.java).apply {
        putExtra("tag", "splash")
        putExtra("index", index)
        putExtra("fromTag", 1)

        // finish() below removes the splash, so back from MainActivity does not return here.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    startActivity(intent)
    finish()
}


}
