package com.xy.weather.kimmai

import android.view.View
import com.weather.app.MainActivity
import com.xy.weather.kimmai.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Duration

/**
 * The start command (README): runs the app with Robolectric as its host, as a user starts it from the launcher,
 * and saves each screen it reaches as a PNG under target/start/, printing the texts it shows.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val privacy = ShadowDialog.getLatestDialog()
        Screens.shot(privacy.window!!.decorView, "1-privacy-dialog")
        privacy.findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Screens.shot(splash.window.decorView, "2-splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Screens.shot(main.window.decorView, "3-tab-weather")
        listOf(R.id.ll_two to "4-tab-notebook", R.id.ll_three to "5-tab-cloud-atlas", R.id.ll_four to "6-tab-tools")
            .forEach { (tab, name) ->
                main.findViewById<View>(tab).performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Screens.shot(main.window.decorView, name)
            }
    }
}
