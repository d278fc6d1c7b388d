/*
 * Drives SMS-code login under Robolectric, starting from HomeActivity's avatar and building
 * LoginActivity from the intent Home actually started. Each test then types a phone number and a
 * code, taps the buttons, and waits on toasts or on the activity finishing while LocalServer
 * answers and issues the codes. The stored login state is read back through MmkvUtils, and
 * EventBus carries the login event. One order holds throughout: ticking the agreement and
 * requesting an SMS come before the code is read from the server and submitted.
 */
package com.selnorio.eidnk.login

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.util.MmkvUtils
import com.selnorio.editor.HomeActivity
import com.weltetia.spxxmvtiw.LoginEvent
import com.xy.weather.kimmai.R
import com.xy.weather.kimmai.Screens.idleUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.server.LocalServer
import java.util.concurrent.TimeUnit

/** SMS-code login, reached from the settings page's avatar, against the local server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, and the base
     * property is set at construction, before any test method builds an activity.
     */
    private val server = LocalServer().start().also { System.setProperty("kimmai.api.base", it.baseUrl) }
    private val phone = "13812345678"

    @After fun stop() {
        server.stop()
        // Overwrites the property so it no longer points at the stopped server of this test.
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
    }

    /**
     * The default builds a fresh HomeActivity; passing one in lets the caller check that same home
     * screen after the login result comes back.
     */
    private fun login(home: Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()): LoginActivity {
        home.findViewById<View>(R.id.iv_user_img).performClick()
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun LoginActivity.click(id: Int) {
        Thread.sleep(1000) // ClickBinder ignores a repeat within 1 s
        // Clearing the toast makes toast() return null until this click produces its own, which is
        // what the idleUntil checks below wait for.
        ShadowToast.reset()
        findViewById<View>(id).performClick()
    }
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Records every LoginEvent posted while registered on the default EventBus; the test
     * unregisters it before asserting.
     */
    class Events { val got = ArrayList<LoginEvent>(); @Subscribe fun on(e: LoginEvent) { got.add(e) } }

    @Test fun loginWithSmsCodeStoresTheAccountAndRefreshesSettings() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val events = Events().also { EventBus.getDefault().register(it) }
        val login = login(home)
        login.findViewById<View>(R.id.iv_select_agree).performClick()
        login.type(R.id.et_phone, phone)
        login.click(R.id.tv_get_sms)
        // The SMS request is answered off the main thread, so the test waits for the resulting
        // toast instead of reading it at once.
        idleUntil { toast() != null }
        assertEquals("短信发送成功", toast())
        assertTrue(login.findViewById<TextView>(R.id.tv_get_sms).text.startsWith("重新获取（"))
        // The server hands back the code it issued for this number; it can only be non-null
        // because a request was just made.
        login.type(R.id.et_sms, server.smsCode(phone)!!)
        login.click(R.id.tv_btn) // no token stored yet: the tourist token comes first
        idleUntil { login.isFinishing }
        // Unregistering here keeps the subscriber from collecting events in later tests.
        EventBus.getDefault().unregister(events)

        assertTrue(MmkvUtils.getBoolean("is_login"))
        assertEquals(phone, MmkvUtils.getString("login_phone"))
        assertNotEquals("", MmkvUtils.getString("login_token"))
        assertEquals(listOf("isLogin"), events.got.map { it.login })
        assertEquals(200, shadowOf(login).resultCode)
        assertTrue(login.isFinishing)
        // Home started the login for a result; handing it result 200 is what refreshes the
        // settings page, and 13812345678 shows as 138****5678 with the middle four digits masked.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, 200, null)
        assertEquals("138****5678", home.findViewById<TextView>(R.id.tv_phone).text.toString())
    }

    @Test fun expiredTokenIsRenewedAndTheLoginGoesOn() {
        // A stale token is stored first, so the login has to replace it before it can succeed.
        MmkvUtils.put("login_token", "expired")
        val login = login()
        login.findViewById<View>(R.id.iv_select_agree).performClick()
        login.type(R.id.et_phone, phone)
        login.click(R.id.tv_get_sms)
        idleUntil { toast() != null }
        login.type(R.id.et_sms, server.smsCode(phone)!!)
        login.click(R.id.tv_btn)
        idleUntil { login.isFinishing }
        assertTrue(MmkvUtils.getBoolean("is_login"))
        assertNotEquals("expired", MmkvUtils.getString("login_token"))
    }

    @Test fun smsCodeChecksAndCountdown() {
        val login = login()
        val cm = login.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the real network info can be put back after the offline check.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        login.type(R.id.et_phone, phone)
        login.click(R.id.tv_get_sms)
        // Read right after the click, without idling, so the offline check has to answer
        // synchronously.
        assertEquals("网络请求错误，请检查网络状态", toast())
        shadowOf(cm).setActiveNetworkInfo(online)

        // Empty, eleven digits starting with 12, and ten digits are each rejected; the number
        // itself serves as the assertion message.
        for (wrong in listOf("", "12345678901", "1381234567")) {
            login.type(R.id.et_phone, wrong)
            login.click(R.id.tv_get_sms)
            assertEquals(wrong, "请输入正确的手机号码", toast())
        }
        // The rejected eleven-digit number never reached the server.
        assertNull(server.smsCode("12345678901"))

        login.type(R.id.et_phone, phone)
        login.click(R.id.tv_get_sms)
        idleUntil { toast() != null }
        // Advancing the main looper by 61 seconds runs the resend countdown to its end, so the
        // button text drops the bracketed count.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertEquals("重新获取", login.findViewById<TextView>(R.id.tv_get_sms).text.toString())
    }

    @Test fun loginChecksAndServerErrorAnswer() {
        val login = login()
        login.type(R.id.et_phone, phone)
        // A code of the right length with the agreement still unticked: the agreement check is
        // expected to come first.
        login.type(R.id.et_sms, "0000")
        login.click(R.id.tv_btn)
        assertEquals("登录需要同意用户协议", toast())
        login.findViewById<View>(R.id.iv_select_agree).performClick()
        login.type(R.id.et_sms, "000")
        login.click(R.id.tv_btn)
        assertEquals("请输入正确的验证码", toast())
        login.click(R.id.tv_get_sms)
        idleUntil { toast() != null }
        // Chooses a code that differs from the one issued, so the server answers with its
        // wrong-code error.
        login.type(R.id.et_sms, if (server.smsCode(phone) == "0000") "1111" else "0000")
        login.click(R.id.tv_btn)
        idleUntil { toast() != null }
        assertEquals("验证码错误", toast())
        assertFalse(MmkvUtils.getBoolean("is_login"))
        assertFalse(login.isFinishing)
    }
}
