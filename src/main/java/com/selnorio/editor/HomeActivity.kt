/*
 * Runs a settings and profile screen. initView looks up the views from activity_home, shows the
 * version name, and binds each row to a runAction call that gets an action object built around
 * this activity; some rows log an analytics event first. updateLoginState sets the login display
 * from isLoggedIn and stored preferences. It runs during setup and again when request code 100
 * comes back with result code 200. Confirming the logout-done dialog clears the stored login
 * values and posts logoutAndExit on the main-thread handler after 3000 ms, while checkUpdate
 * launches a main-dispatcher coroutine whose Job onDestroy cancels along with any pending handler
 * callbacks.
 */
package com.selnorio.editor

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.selnorio.eidnk.base.BaseActivity
import com.weltetia.spxxmvtiw.ConfigEntry
import com.umeng.analytics.MobclickAgent
import com.xy.weather.kimmai.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import app.common.util.ChannelUtils
import app.common.util.ClickBinder
import app.common.util.DeviceUtils
import app.common.util.MmkvUtils
import app.common.util.StatusBarHelper
import app.common.util.ActivityStack
import app.common.util.AppUtils
import app.ui.dialog2.DialogAnimator
import app.ui.dialog2.LogoutDialog
import app.ui.dialog2.RevokeConsentDialog
import app.ui.dialog2.UpdateDialog
import app.webview.launch.WebLauncher
import app.prefs.store.ConsentStore
import app.core.util.AgreementStore
import app.core.util.click
import app.core.util.isLoggedIn
import app.core.util.maskPhoneNumber
import app.core.util.runAction

class HomeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        // 布局资源ID
        return R.layout.activity_home

    }
    /**
     * Bound to the main looper so exitRunnable runs on the UI thread; onDestroy and logoutAndExit
     * both clear every callback and message it holds, which also drops a pending exit.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created once so the same instance is posted on every confirm; if it is posted twice, the
     * first run clears the second in logoutAndExit's first step.
     */
    internal val exitRunnable: Runnable = Runnable { logoutAndExit() }
    /**
     * Each row click builds a fresh action object that receives this activity and passes it to
     * runAction, so no action instance is reused between taps.
     */
    override fun initView(savedInstanceState: Bundle?) {
        DeviceUtils.init()
        StatusBarHelper.setupToolbar(this,findViewById<RelativeLayout>(R.id.rl_pro_top))
        // The "V " prefix turns a version name such as 1.2.0 into "V 1.2.0".
        findViewById<TextView>(R.id.tv_version).setText("V "+AppUtils.getVersionName())
        // Sets the paint flags to UNDERLINE_TEXT_FLAG so this text draws underlined.
        findViewById<TextView>(R.id.tv_beian).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_bn), object : ClickBinder.ClickAction {
            override fun onClick() {
                // Opens a fixed external page through WebLauncher, with the given Chinese title.
                WebLauncher.openPage(this@HomeActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        })
        // Runs before the rows are bound so the login label and phone text are correct on first
        // display.
        updateLoginState()
        //用户信息
        ClickBinder.bind(
            findViewById<TextView>(R.id.tv_logout),
            object : ClickBinder.ClickAction {
                // The text view and the avatar below run the same action, so a tap on either one
                // toggles login.
                override fun onClick() {
                    runAction(this@HomeActivity, LoginToggleAction(this@HomeActivity))
                }
            }
        )
        ClickBinder.bind(
            findViewById<ImageView>(R.id.iv_user_img),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runAction(this@HomeActivity, LoginToggleAction(this@HomeActivity))
                }
            }
        )

        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_about),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    // The analytics event is recorded before the action runs, so every tap is
                    // counted whatever the action then does.
                    MobclickAgent.onEvent(this@HomeActivity, "gywm")

                    runAction(this@HomeActivity, DetailPageOpenAction(this@HomeActivity))

                }
            }
        )
        // The initial selected state comes from the stored consent, so the check shows the saved
        // choice before any tap.
        findViewById<ImageButton>(R.id.iv_check).setSelected(ConsentStore.instance.isAccepted());
        click(findViewById<ImageButton>(R.id.iv_check)
        ) {
            runAction(this@HomeActivity, ConsentToggleAction(this@HomeActivity))
        }
        // 打开 隐私政策
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_ys),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    MobclickAgent.onEvent(this@HomeActivity, "ysxy")

                    runAction(this@HomeActivity, PrivacyAgreementAction(this@HomeActivity))
                }
            }
        )
        //打开 用户协议
        ClickBinder.bindWithDelay(
            findViewById<RelativeLayout>(R.id.rl_user),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    MobclickAgent.onEvent(this@HomeActivity, "yhxy")

                    runAction(this@HomeActivity, UserAgreementAction(this@HomeActivity))
                }
            },
            delay = 1L
        )
        // 打开三方SDK信息共享清单
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_sdk),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runAction(this@HomeActivity, SdkListAgreementAction(this@HomeActivity))
                }
            }
        )
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_detailed),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runAction(this@HomeActivity, DetailedListAgreementAction(this@HomeActivity))
                }
            }
        )
        ClickBinder.bindWithDelay(
            findViewById<RelativeLayout>(R.id.rl_feedback),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    MobclickAgent.onEvent(this@HomeActivity, "yjfk")

                    runAction(this@HomeActivity, FeedbackPageOpenAction(this@HomeActivity))
                }
            },
            delay = 1L
        )
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_update),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    MobclickAgent.onEvent(this@HomeActivity, "jcgx")

                    runAction(this@HomeActivity, CheckUpdateAction(this@HomeActivity))
                }
            }
        )
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_delete),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runAction(this@HomeActivity, ShowLogoutDialogAction(this@HomeActivity))
                }
            }
        )
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_delete_user),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runAction(this@HomeActivity, ShowRevokeDialogAction(this@HomeActivity))
                }
            }
        )
    }

    /**
     * Annotated for API 23 and up, so lint asks callers on older levels to guard; the back arrow
     * only finishes this activity.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }
    /**
     * Only request code 100 with result code 200 refreshes the login display; any other pair does
     * nothing beyond the base handling.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode:Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 100 && resultCode == 200) {
                // 重新检查登录状态
                updateLoginState()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These dialog and animator slots are internal, so other code in the same module can set and
     * read them.
     */
    internal var logoutDialog: LogoutDialog? = null
    internal var revokeDialog: RevokeConsentDialog? = null
    internal var updateDialog: UpdateDialog? = null
    private var logoutDoneDialog:LogoutDialog? = null
    internal var pageAnimator: DialogAnimator? = null
    fun showLogoutDoneDialog() {
        // The dialog is built once and kept, while the listener is set again on every call.
        logoutDoneDialog = logoutDoneDialog ?: LogoutDialog(this, 1)
        logoutDoneDialog?.setListener(object : LogoutDialog.OnLogoutConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@HomeActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // Stored login flag, token and phone are reset at once, before the delay, so they
                // stay cleared even if the activity is destroyed and the exit never runs.
                MmkvUtils.put("is_login", false); MmkvUtils.put("login_token", ""); MmkvUtils.put("login_phone", "")
                // The 3000 ms delay matches the 3 s stated in the toast.
                handler.postDelayed(exitRunnable, 3000)
            }
        })
        logoutDoneDialog?.show()

    }
    // 销毁时清除Handler回调
    override fun onDestroy() {
        super.onDestroy()
        // Removing all callbacks here cancels a pending exitRunnable, so leaving the screen within
        // 3 s of confirming skips logoutAndExit.
        handler.removeCallbacksAndMessages(null)
        // updateJob stays null until checkUpdate runs, hence the safe call.
        updateJob?.cancel()
    }
    private fun logoutAndExit() {
        // Clears the handler first so no second exit stays queued. It then resets the stored
        // permission, city and agreement values before ActivityStack finishes every tracked
        // activity.
        handler.removeCallbacksAndMessages(null)
        MmkvUtils.put("permission",0L)
        MmkvUtils.put("city_manager", "")
        AgreementStore.setAgreementStatus(false)
        ActivityStack.instance.finishAll()
    }
    /**
     * Public entry point that only refreshes the login display, leaving the stored login values
     * untouched.
     */
    fun logout() {
        updateLoginState()
    }

    fun confirmLogout() {
        // Public entry point that only shows the confirm dialog; the stored values are cleared
        // when the user confirms it.
        showLogoutDoneDialog()
    }

    internal fun updateLoginState() {
        val loggedIn = isLoggedIn()
        //如果登录成功，显示为退出登录，反之为登录
        if (loggedIn) {
            findViewById<TextView>(R.id.tv_logout).text="退出登录"
            findViewById<TextView>(R.id.tv_logout).visibility= View.VISIBLE
            // With no stored phone the phone text keeps whatever it showed before; otherwise it
            // shows the number after maskPhoneNumber.
            if (MmkvUtils.getString("login_phone").isNullOrEmpty()) { }
            else{
                findViewById<TextView>(R.id.tv_phone).text=maskPhoneNumber(MmkvUtils.getString("login_phone"))
            }
        } else {
            // The logged-out state hides the logout view, so in this case the avatar is the only
            // login entry point on screen.
            findViewById<TextView>(R.id.tv_phone).text="点击头像登录"
            findViewById<TextView>(R.id.tv_logout).text="登录"
            findViewById<TextView>(R.id.tv_logout).visibility= View.GONE
        }
    }


    private var updateJob: Job? = null
    /**
     * Builds a ConfigEntry from a fixed source, the channel from ChannelUtils and the version key,
     * wraps it in an AtomicReference and hands it to UpdateCheckCoroutine as the coroutine body.
     */
    internal fun checkUpdate() {
        val source = "jmtq"
        val configKey = "version_message_info"
        val versionConfigInfo = ConfigEntry()
        versionConfigInfo.appSource = source
        versionConfigInfo.channelName = ChannelUtils.getChannel(this)
        versionConfigInfo.configKey = configKey
        val configRef = AtomicReference<ConfigEntry?>(versionConfigInfo)
        // The scope is not tied to the activity lifecycle, so stopping the work relies on
        // onDestroy cancelling updateJob, which holds only the most recent launch.
        updateJob = CoroutineScope(Dispatchers.Main).launch(block = UpdateCheckCoroutine(configRef, this@HomeActivity))

    }
}
