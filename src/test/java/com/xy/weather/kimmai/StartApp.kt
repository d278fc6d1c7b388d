package com.xy.weather.kimmai

import android.Manifest
import android.view.View
import com.weather.app.MainActivity
import com.xy.weather.kimmai.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.server.LocalServer

/**
 * The start command (README): runs the app with Robolectric as its host, as a user starts it from the launcher,
 * against the local server stand-in, and saves each screen it reaches as a PNG under target/start/, printing the
 * texts it shows.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // the app's server and the device: the local server stand-in, and a location the user grants
        System.setProperty("kimmai.api.base", LocalServer().start().baseUrl)
        System.setProperty("kimmai.location", System.getProperty("start.location", "北京市,北京市,朝阳区,110105"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The privacy dialog is opened while the splash is set up, so here it is the latest
        // dialog.
        val privacy = ShadowDialog.getLatestDialog()
        Screens.shot(privacy.window!!.decorView, "1-privacy-dialog")
        privacy.findViewById<View>(R.id.tv_agree).performClick()
        // Half a second after agreeing is still inside the splash's 3 s wait.
        Screens.settle(500)
        Screens.shot(splash.window.decorView, "2-splash")
        // 3000 ms more passes the splash delay, so by now the splash has asked for MainActivity.
        Screens.settle(3000)
        // Robolectric starts no activity by itself, so MainActivity is built from the intent the
        // splash recorded.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        Screens.settle(2000)
        Screens.shot(main.window.decorView, "3-tab-weather")
        // The weather tab is the one selected at start and is already shot, so only the other
        // three are clicked.
        listOf(R.id.ll_two to "4-tab-notebook", R.id.ll_three to "5-tab-cloud-atlas", R.id.ll_four to "6-tab-tools")
            .forEach { (tab, name) ->
                main.findViewById<View>(tab).performClick()
                Screens.settle(2000)
                Screens.shot(main.window.decorView, name)
            }
    }
}
