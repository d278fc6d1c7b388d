/*
 * Drives the feedback page the way a user reaches it: from the settings screen, or directly with a
 * feedbackType extra. The page runs against a LocalServer whose received feedback is inspected.
 * JUnit makes a new instance per test, so each test starts its own server and points the base URL
 * property at it; afterwards the server stops and the property is reset. submit fills both fields,
 * clears earlier toasts and taps commit, and for a send meant to succeed it waits until the page
 * finishes.
 */
package com.selnorio.editor

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.util.MmkvUtils
import com.selnorio.eidnk.login.LoginActivity
import com.xy.weather.kimmai.R
import com.xy.weather.kimmai.Screens.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.LocalServer

/** 意见反馈 (from settings) and 投诉 (from the tools tab): checks, submission to the local server, customer service. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val server = LocalServer().start().also { System.setProperty("kimmai.api.base", it.baseUrl) }

    @After fun stop() {
        server.stop()
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
    }

    private fun fromSettings(): FeedbackActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.rl_feedback).performClick()
        // The page is built from the intent settings actually started, so it receives the extras
        // settings passes.
        return Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun FeedbackActivity.submit(phone: String, content: String, sent: Boolean = true) {
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<EditText>(R.id.et_idea).setText(content)
        ShadowToast.reset()
        findViewById<View>(R.id.tv_commit).performClick()
        // Only a successful send finishes the page, so the wait is skipped for sends expected to
        // be refused or to fail.
        if (sent) idleUntil { isFinishing }
    }

    /**
     * Reads a type chip's background colour; the cast requires the background to be a plain
     * ColorDrawable.
     */
    private fun chip(page: FeedbackActivity, id: Int) = (page.findViewById<View>(id).background as ColorDrawable).color

    @Test fun feedbackFromSettingsReachesTheServer() {
        MmkvUtils.put("is_login", true)
        val page = fromSettings()
        assertEquals("意见反馈", page.findViewById<TextView>(R.id.tv_title).text.toString())
        page.findViewById<View>(R.id.rb_gz).performClick()
        // Tapping a chip gives it the selected colour and leaves the others in the normal colour.
        assertEquals(page.getColor(R.color.feedback_chip_selected), chip(page, R.id.rb_gz))
        assertEquals(page.getColor(R.color.feedback_chip_normal), chip(page, R.id.rb_jy))
        page.submit("138 1234 5678", "页面卡顿")                       // pasted with spaces
        val sent = server.feedback.single()
        // The server received the phone number without spaces, and feedbackType 3 for the chip
        // tapped above.
        assertEquals(listOf("页面卡顿", "13812345678", "3", "jmtq"),
            listOf("content", "contactInformation", "feedbackType", "appSource").map { sent.get(it).asString })
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }

    @Test fun checksBeforeSubmitting() {
        val loggedOut = fromSettings()
        loggedOut.submit("13812345678", "x", sent = false)
        // When logged out, committing opens login instead of sending.
        assertEquals(LoginActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)

        MmkvUtils.put("is_login", true)
        val page = fromSettings()
        page.findViewById<EditText>(R.id.et_phone).setText("  ")     // spaces only: all dropped
        assertEquals("", page.findViewById<EditText>(R.id.et_phone).text.toString())
        // A ten-digit number fails the page's own check before any request is made.
        page.submit("1381234567", "x", sent = false)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Content made only of spaces counts as empty.
        page.submit("13812345678", "  ", sent = false)
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // 199 characters raise no toast, while 200 bring the limit toast, so the limit is reached
        // at 200.
        page.findViewById<EditText>(R.id.et_idea).setText("字".repeat(199))
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_idea).setText("字".repeat(200))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        // None of the refused attempts reached the server.
        assertTrue(server.feedback.isEmpty())
        server.stop()                                                  // a failed send keeps the page and its text
        page.submit("13812345678", "页面卡顿", sent = false)
        // The failure toast comes from the request's error path, so the test waits for it instead
        // of reading it at once.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast() != null && !page.isFinishing)
        assertEquals("页面卡顿", page.findViewById<EditText>(R.id.et_idea).text.toString())
    }

    @Test fun complaintPageAndCustomerService() { // the tools tab opens it with feedbackType 2 (PhotoTest)
        MmkvUtils.put("is_login", true)
        // Opened directly with feedbackType 2, the page shows the complaint title and preselects
        // the matching chip.
        val page = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent().putExtra("feedbackType", 2)).setup().get()
        assertEquals("投诉", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(page.getColor(R.color.feedback_chip_selected), chip(page, R.id.rb_ts))
        page.findViewById<View>(R.id.tv_lxkf).performClick()
        // The copy button in the customer-service dialog puts the shown number on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cp).performClick()
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        page.submit("13812345678", "投诉内容")
        // The complaint is sent with the type the page was opened with.
        assertEquals("2", server.feedback.single().get("feedbackType").asString)
    }
}
