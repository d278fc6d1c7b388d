/*
 * Tests HomeActivity, the settings page, reached either from MainActivity's tab or built directly.
 * It covers version and login display, rows that open other pages, login and logout, the update
 * check, and account deletion or consent revocation. serve copies stubs/server into a temp
 * directory and edits config.json before starting a LocalServer on it, so each test chooses the
 * newest version the server reports. The stop hook also covers tests that never start a server.
 */
package com.selnorio.editor

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.common.util.MmkvUtils
import app.core.util.AgreementStore
import app.ui.dialog2.UpdateDialog
import com.selnorio.eidnk.login.LoginActivity
import com.selnorio.eidnk.webview.WebViewActivity
import com.weather.app.MainActivity
import com.xy.weather.kimmai.R
import com.xy.weather.kimmai.Screens.idleUntil
import com.xy.weather.kimmai.Screens.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.LocalServer
import java.io.File
import java.nio.file.Files

/** The settings page (HomeActivity) behind the cloud-atlas tab, against the local server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private var server: LocalServer? = null

    @After fun stop() {
        server?.stop()
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
    }

    /** The server stand-in answering [versionId] (or no version entry when null) as its newest version. */
    private fun serve(versionId: String?) {
        val dir = Files.createTempDirectory("server").toFile()
        // A fresh copy each time keeps the edits out of the shared files.
        File("stubs/server").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        val config = File(dir, "config.json")
        config.writeText(config.readText().let {
            // For null, the version section's key is renamed so the server has no version entry;
            // otherwise the version string in the file is replaced.
            if (versionId == null) it.replace("version_message_info", "other") else it.replace("9.9.9", versionId)
        })
        server = LocalServer(dir).start()
        System.setProperty("kimmai.api.base", server!!.baseUrl)
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun started(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test fun cloudTabOpensSettingsShowingVersionAndLoginState() {
        serve("9.9.9")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash")).setup().get()
        main.findViewById<View>(R.id.ll_three).performClick()
        // Lets the tab switch finish before the settings button inside that tab is tapped.
        settle(300)
        main.findViewById<View>(R.id.tv_setting).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals("V 1.0.0", text(home, R.id.tv_version))
        // With no login stored, the page shows the prompt and hides the logout row.
        assertEquals("点击头像登录", text(home, R.id.tv_phone))
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_logout).visibility)

    }

    @Test fun rowsOpenTheirPagesAndTheSwitchKeepsItsState() {
        val home = home()
        home.findViewById<View>(R.id.ll_bn).performClick()
        val icp = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, icp.component!!.className)
        // The filing row opens the web page with the public record query URL.
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", icp.getStringExtra("url"))
        home.findViewById<View>(R.id.rl_about).performClick()
        assertEquals(DetailActivity::class.java.name, started(home))
        home.findViewById<View>(R.id.rl_feedback).performClick()
        assertEquals(FeedbackActivity::class.java.name, started(home))

        assertTrue(home.findViewById<ImageButton>(R.id.iv_check).isSelected)
        home.findViewById<View>(R.id.iv_check).performClick()
        // A newly built page shows the switch off, so the click stored the state instead of only
        // toggling the view.
        assertFalse(home().findViewById<ImageButton>(R.id.iv_check).isSelected)
    }

    @Test fun loginToggleOpensLoginAndLogsOut() {
        val home = home()
        home.findViewById<View>(R.id.iv_user_img).performClick()
        val login = shadowOf(home).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        MmkvUtils.put("is_login", true)
        MmkvUtils.put("login_phone", "13812345678")
        // Login is stored before the result is delivered. On receiving the result, the page shows
        // the stored phone with its middle four digits masked.
        shadowOf(home).receiveResult(login.intent, 200, null)
        assertEquals("138****5678", text(home, R.id.tv_phone))
        assertEquals("退出登录", text(home, R.id.tv_logout))

        home.findViewById<View>(R.id.tv_logout).performClick()
        // Logout clears the stored flag and returns the page to its logged-out display.
        assertFalse(MmkvUtils.getBoolean("is_login"))
        assertEquals("点击头像登录", text(home, R.id.tv_phone))
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_logout).visibility)
    }

    @Test fun updateCheckShowsTheServersNewerVersion() {
        serve("9.9.9")
        val home = home()
        home.findViewById<View>(R.id.rl_update).performClick()
        // The check goes through the server, so the test waits until the dialog appears.
        idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is UpdateDialog && dialog.isShowing)
        assertEquals("发现新版本 V9.9.9", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test fun updateCheckSaysUpToDateForSameOrOlderVersionOrNoEntry() {
        // The app reports 1.0.0. Each case here must give the up-to-date toast and no update
        // dialog: an equal version, a shorter equal form, a lower version with a two-digit part,
        // and no entry at all.
        for (version in listOf("1.0.0", "1.0", "0.10.0", null)) {
            serve(version)
            ShadowToast.reset()
            home().findViewById<View>(R.id.rl_update).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            // The version is the assertion message, so a failure names its case.
            assertEquals(version, "您已是最新版本", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
            // Each round stops its server before serve starts the next one.
            server!!.stop()
        }
    }

    @Test fun deleteAccountConfirmsThenClearsLoginAndExits() {
        MmkvUtils.put("is_login", true)
        MmkvUtils.put("login_token", "t")
        val home = home()
        home.findViewById<View>(R.id.rl_delete).performClick()
        // Deletion needs two confirmations; the second dialog becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val done = ShadowDialog.getLatestDialog()
        assertEquals("确认注销", done.findViewById<TextView>(R.id.tv_title).text.toString())
        done.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(MmkvUtils.getBoolean("is_login"))
        // The token is cleared to an empty string, not removed.
        assertEquals("", MmkvUtils.getString("login_token"))
        // The page finishes after a delay, so about three seconds are let pass first.
        settle(3100)
        assertTrue(home.isFinishing)
    }

    @Test fun revokeConsentClearsItAndFinishesEveryActivity() {
        AgreementStore.setAgreementStatus(true)
        // MainActivity is also open, so the test can see revoking finish every open activity and
        // not only settings.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash")).setup().get()
        val home = home()
        home.findViewById<View>(R.id.rl_delete_user).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        settle(3100)
        assertFalse(AgreementStore.isAgreementAccepted())
        assertTrue(main.isFinishing && home.isFinishing)
    }
}
