/*
 * Drives the app's start in Robolectric. The first test checks that agreeing stores acceptance and
 * that the splash starts MainActivity only after its delay. It then switches the four tabs,
 * recreates the activity, and checks exit with back. The second test checks that cancel finishes
 * the splash without storing acceptance. Screens.settle supplies the timing: each 100 ms it asks
 * for is one 100 ms idle of the main looper.
 */
package com.xy.weather.kimmai

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.util.AgreementStore
import com.galrorix.jbvu.MainApplication
import com.selnorio.eidnk.notebook.NotebookListFragment
import com.selnorio.eidnk.photo.CalculateFragment
import com.weather.app.MainActivity
import com.weather.app.cloud.CloudFragment
import com.weather.app.ui.HomeFragment
import com.xy.weather.kimmai.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start chain: launcher → privacy dialog → agree → splash → MainActivity and its four tabs; cancel closes. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    @Test
    fun agreeLeadsToMainActivityAndItsTabs() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        assertTrue(GlobalContext.getOrNull() != null) // the process-name check passed: Koin started
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val privacy = ShadowDialog.getLatestDialog()
        assertTrue(privacy.isShowing)
        privacy.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementStore.isAgreementAccepted())
        // 2900 ms gives 29 idle steps, 2.9 s of looper time, which is still before the 3 s. The
        // 200 ms below adds two more steps, reaching 3.1 s. Together they bracket the delay to
        // within 0.1 s.
        Screens.settle(2900)
        assertEquals(null, shadowOf(splash).nextStartedActivity) // the splash stays its 3 s
        Screens.settle(200)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The controller is kept so the same activity can be recreated further down.
        val started = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = started.get()
        val accent = ContextCompat.getColor(main, R.color.colorAccent)
        val tabs = listOf(
            Triple(R.id.ll_one, R.id.tv_one, HomeFragment::class.java),
            Triple(R.id.ll_two, R.id.tv_two, NotebookListFragment::class.java),
            Triple(R.id.ll_three, R.id.tv_three, CloudFragment::class.java),
            Triple(R.id.ll_four, R.id.tv_four, CalculateFragment::class.java))
        // The order visits two, three, four, then one. Each click therefore leaves a different
        // shown tab, and the first tab is reached by a click, not only by being the default.
        for ((button, label, fragment) in tabs.drop(1) + tabs.first()) {
            main.findViewById<View>(button).performClick()
            Screens.settle(200)
            // Hidden tabs stay in the fragment manager, so only visible ones are counted. The list
            // must hold exactly the clicked tab's fragment.
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
            assertEquals(listOf(fragment), shown)
            // Only the clicked tab's label may have the accent color. For example, after ll_two,
            // tv_two must match accent while tv_one, tv_three and tv_four must not.
            tabs.forEach { (_, other, _) ->
                assertEquals(other == label, main.findViewById<TextView>(other).currentTextColor == accent)
            }
        }

        // recreated (a rotation, a process restore): the restored tabs are taken up, not stacked under a new one
        val again = started.recreate().get()
        again.findViewById<View>(R.id.ll_three).performClick()
        Screens.settle(200)
        // Exactly one visible fragment after recreation means the restored tabs were hidden and
        // reused.
        assertEquals(listOf(CloudFragment::class.java), again.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })

        // The first back press only shows the toast. The second, with no looper idle in between,
        // finishes the activity.
        again.onBackPressed()
        assertFalse(again.isFinishing)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun cancelClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Cancel must close the splash and leave acceptance unstored.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementStore.isAgreementAccepted())
    }
}
