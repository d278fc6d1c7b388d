/*
 * Callback that toggles login state: a logged-in user is signed out, and anyone else is sent to
 * the login screen.
 */
package com.selnorio.editor

import android.content.Intent
import app.common.util.MmkvUtils
import app.core.util.isLoggedIn
import com.selnorio.eidnk.login.LoginActivity

class LoginToggleAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        val loggedIn = isLoggedIn()
        if (loggedIn) {
            // 已登录 -> 点击退出
            MmkvUtils.put("is_login", false)
            MmkvUtils.put("login_token", "")
            MmkvUtils.put("login_phone", "")
            activity.logout()
        } else {
            val intent = Intent(activity, LoginActivity::class.java)
            // The result returns to HomeActivity under request code 100.
            activity.startActivityForResult(intent, 100)
        }
    }
}
