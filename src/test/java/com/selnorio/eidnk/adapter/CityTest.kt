/*
 * Drives city management, city selection and locating through real activities. It watches two
 * things: the city list kept by CodeHolder and the CitySelectEvent posts on the default EventBus.
 * Fixes come from the kimmai.location system property as province, city, district and code;
 * without it, the fix fails. idle advances the main looper in 100 ms steps, and tap adds a
 * one-second real pause because the picker ignores quick repeat taps. After each test the receiver
 * is unregistered, location observers are dropped and the property is cleared.
 */
package com.selnorio.eidnk.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CodeHolder
import app.common.util.LocationHelper
import com.selnorio.eidnk.dialog.LocationDialog
import com.selnorio.eidnk.dialog.PermissionDialog
import com.weather.app.MainActivity
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.xy.weather.kimmai.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** City management, city selection (search, hot cities, picker, limits) and "locate me" through the AMap stand-in. */
@RunWith(RobolectricTestRunner::class)
class CityTest {
    /**
     * Collects the city events posted during a test; it is registered when the test instance is
     * created.
     */
    class Events {
        val got = ArrayList<CitySelectEvent>()
        // pages of earlier tests' home tabs may still post their "up" scroll events: only the city events count here
        @Subscribe fun on(event: CitySelectEvent) { if (event.login != "up") got.add(event) }
    }

    private val events = Events().also { EventBus.getDefault().register(it) }
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() {
        EventBus.getDefault().unregister(events)
        LocationHelper.instance.deleteObservers()
        System.clearProperty("kimmai.location")
    }

    /**
     * Takes ms / 100 steps of 100 ms each, so 300 gives three steps and anything under 100 gives
     * none.
     */
    private fun idle(ms: Long) = repeat((ms / 100).toInt()) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    private fun city(province: String, city: String, district: String, code: String) =
        CityInfo(city, code).apply { this.province = province; this.district = district }

    private fun RecyclerView.row(position: Int): View {
        // Lays the list out at full size so the row's view holder exists before it is looked up.
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(list: RecyclerView, position: Int) {
        list.row(position).performClick()
        idle(300)
        Thread.sleep(1100) // the picker ignores a second tap within one second
    }

    private fun select() = Robolectric.buildActivity(CitySelectActivity::class.java, Intent().putExtra("keyType", 1)).setup().get()
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity
    /**
     * Takes the newest fragment of that type, since an earlier one may still be attached.
     */
    private inline fun <reified T> FragmentActivity.fragment() = supportFragmentManager.fragments.filterIsInstance<T>().last()

    @Test fun pickerAddsTheDistrictTappedAndReturnsHome() {
        val select = select()
        select.findViewById<View>(R.id.tvLevelQuery).performClick()
        idle(500)
        val picker = select.fragment<CityPickerFragment>()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap(list, 3) // 广东省
        tap(list, 0) // 广州市
        // The breadcrumb joins the chosen levels with 、.
        assertEquals("广东省、广州市", picker.requireView().findViewById<TextView>(R.id.tvAddressInfo).text.toString())
        picker.requireView().findViewById<View>(R.id.tvGoBackUpOneLevel).performClick()
        // Going up one level shows 广东省's two cities again rather than the provinces.
        assertEquals(2, list.adapter!!.itemCount)  // back to 广东省's cities
        tap(list, 0) // 广州市
        tap(list, 0) // 越秀区
        // Tapping a district saves it as a city and the page then opens MainActivity.
        assertEquals(listOf("越秀区"), CodeHolder.getCities().map { it.district })
        assertEquals(MainActivity::class.java.name, started(select).component!!.className)
        // Exactly one city event is posted, carrying the values shown.
        assertEquals(listOf(CitySelectEvent(1, "city_select")), events.got)
    }

    @Test fun manageRefusesProtectedCitiesAndKeepsTheFirstInPlace() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))                 // the default city
        CodeHolder.addCity(city("上海市", "上海市", "黄浦区", "310101"))
        // Marked as the located city, which management refuses to delete.
        CodeHolder.addCity(city("广东省", "深圳市", "南山区", "440305").apply { isLocation = true })
        CodeHolder.addCity(city("广东省", "广州市", "越秀区", "440104"))
        val manage = Robolectric.buildActivity(CityManageActivity::class.java).setup().get()
        val list = manage.findViewById<SwipeRecyclerView>(R.id.recycler_city)
        // Edit mode shows the finish button and turns on long-press dragging.
        manage.findViewById<View>(R.id.tv_edit).performClick()
        idle(300)
        assertEquals(View.VISIBLE, manage.findViewById<View>(R.id.btn_finish).visibility)
        assertTrue(list.isLongPressDragEnabled)
        fun delete(position: Int) = list.row(position).findViewById<View>(R.id.btn_delete).performClick().also { idle(300) }
        // Row 0 holds the default city and row 2 the located one, so only the delete on row 3
        // takes effect.
        delete(0)
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast())
        delete(2)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        delete(3)
        assertEquals(listOf("东城区", "黄浦区", "南山区"), CodeHolder.getCities().map { it.district })

        // Reads the list's private touch helper by reflection so the move listener can be called
        // directly, as a drag would call it.
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }.get(list)
        val move = (helper as DefaultItemTouchHelper).onItemMoveListener
        // row(it) lays the list out first so each holder can be found.
        val holders = (0..2).map { list.findViewHolderForAdapterPosition(it.also { list.row(it) })!! }
        // A move onto position 0 is refused, so the first city keeps its place. A move between
        // later rows is accepted and saved to CodeHolder.
        assertFalse(move.onItemMove(holders[1], holders[0]))
        assertTrue(move.onItemMove(holders[1], holders[2]))
        assertEquals(listOf("东城区", "南山区", "黄浦区"), CodeHolder.getCities().map { it.district })

        // The collect button on row 2, now 黄浦区, makes that city the default.
        list.row(2).findViewById<View>(R.id.btn_collect).performClick()
        idle(300)
        assertEquals("黄浦区", CodeHolder.getCities().first { it.isDefault }.district)
        manage.findViewById<View>(R.id.btn_finish).performClick()
        manage.findViewById<View>(R.id.ibn_back).performClick()       // back names the new default city
        idle(300)
        // Only one event was posted, on leaving; the deletions and the move before it posted none.
        assertEquals(listOf(CitySelectEvent(2, "city_select")), events.got)
        assertTrue(manage.isFinishing)
    }

    @Test fun manageAddOpensCitySelection() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        val manage = Robolectric.buildActivity(CityManageActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.btn_add).performClick()
        assertEquals(CitySelectActivity::class.java.name, started(manage).component!!.className)
        // Adding opens selection and finishes the management page.
        assertTrue(manage.isFinishing)
    }

    @Test fun searchAndHotCitiesRefuseVagueWordsDuplicatesAndAnEleventhCity() {
        var select = select()
        val box = select.findViewById<EditText>(R.id.etAddress)
        // A lone 市 is too vague and is refused with a toast.
        box.setText("市")
        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast())
        box.setText("西湖")
        val results = select.findViewById<RecyclerView>(R.id.rvSearchAddress)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals("西湖区", results.row(0).findViewById<TextView>(R.id.tv_city_name).text.toString())
        // Tapping the first result saves it and opens MainActivity.
        results.row(0).performClick()
        assertEquals("西湖区", CodeHolder.getCities()[0].district)
        assertEquals(MainActivity::class.java.name, started(select).component!!.className)

        select = select()
        select.findViewById<EditText>(R.id.etAddress).setText("西湖")
        select.findViewById<RecyclerView>(R.id.rvSearchAddress).row(0).performClick()
        // Adding the same district again is refused.
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast())

        // Gives the hot-city fragment time to be attached before it is looked up.
        idle(500)
        val hot = select.fragment<HotCityFragment>().requireView().findViewById<RecyclerView>(R.id.rv_hot_city)
        hot.row(1).performClick()                                   // 上海
        // The hot city is appended after the city already saved.
        assertEquals("上海市", CodeHolder.getCities()[1].city)
        listOf("东城区", "西城区", "朝阳区", "海淀区", "徐汇区", "浦东新区", "上城区", "滨江区")
            .forEach { CodeHolder.addCity(CodeHolder.searchCities(it)[0]) }
        assertEquals(10, CodeHolder.getCities().size)
        hot.row(2).performClick()
        // An eleventh city is refused from the hot list here and from search below, leaving the
        // count at 10.
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        select = select()
        select.findViewById<EditText>(R.id.etAddress).setText("越秀")
        select.findViewById<RecyclerView>(R.id.rvSearchAddress).row(0).performClick()
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        assertEquals(10, CodeHolder.getCities().size)
    }

    /**
     * Grants the location permissions to the application so locating goes ahead without the
     * permission dialog.
     */
    private fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

    @Test fun locateMeAddsTheLocatedCityFirst() {
        CodeHolder.addCity(city("北京市", "北京市", "东城区", "110101"))
        grantLocation()
        // The fix the location source will report, given as province, city, district and code.
        System.setProperty("kimmai.location", "广东省,深圳市,南山区,440305")
        val select = select()
        select.findViewById<View>(R.id.tvStartLocation).performClick()
        select.supportFragmentManager.executePendingTransactions()   // the dialog closes itself a second after the fix
        // The status view is taken now, while the dialog is still attached, and read only after
        // the fix has arrived.
        val status = select.fragment<LocationDialog>().requireView().findViewById<TextView>(R.id.tvCancel)
        idle(500)
        assertEquals("南山区", select.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        // The located district goes first and is the only one flagged as located.
        assertEquals(listOf("南山区" to true, "东城区" to false), CodeHolder.getCities().map { it.district to it.isLocation })
        assertEquals(MainActivity::class.java.name, started(select).component!!.className)
        assertEquals("定位成功", status.text.toString())
    }

    @Test fun failedLocationDialogClosesAfterTheHostSavedItsState() {
        grantLocation()
        val host = Robolectric.buildActivity(CitySelectActivity::class.java, Intent().putExtra("keyType", 1)).setup()
        host.get().findViewById<View>(R.id.tvStartLocation).performClick()   // no place given: the fix fails
        idle(300)
        assertEquals("定位失败", host.get().fragment<LocationDialog>().requireView().findViewById<TextView>(R.id.tvCancel).text.toString())
        // The host pauses, saves its state and stops before the dialog's one-second close. That
        // close must still remove the dialog despite the saved state.
        host.pause().saveInstanceState(Bundle()).stop()                     // the user leaves within the second
        Thread.sleep(1200); idle(300)
        // After the delay no LocationDialog is left.
        assertTrue(host.get().supportFragmentManager.fragments.none { it is LocationDialog })
    }

    @Test fun refusedPermissionAndGpsOffTakeTheirPaths() {
        var select = select()
        select.findViewById<View>(R.id.tvStartLocation).performClick()
        idle(300)
        // Declining in the permission dialog cancels locating with a toast.
        select.fragment<PermissionDialog>().requireView().findViewById<View>(R.id.tv_not_sett).performClick()
        assertEquals("您已取消自动定位，请手动选择城市", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1000)                                            // the button ignores a second tap within a second
        select.findViewById<View>(R.id.tvStartLocation).performClick()
        idle(300)
        select.fragment<PermissionDialog>().requireView().findViewById<View>(R.id.tv_start).performClick()
        idle(300)
        val asked = shadowOf(select).lastRequestedPermission
        // Answers the request with -1 for every permission, which is
        // PackageManager.PERMISSION_DENIED.
        select.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        idle(300)                                                     // refused for good: the app's settings page
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(select).action)

        grantLocation()
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Permissions are now granted, but the GPS provider is switched off.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        select = select()
        select.findViewById<View>(R.id.tvStartLocation).performClick()  // no fix without GPS
        idle(500)
        assertEquals("GPS未打开", select.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        assertEquals("请打开系统定位开关", ShadowToast.getTextOfLatestToast())
        // The dialog now offers the system location settings, started for a result.
        select.fragment<PermissionDialog>().requireView().findViewById<View>(R.id.tv_start).performClick()
        val settings = shadowOf(select).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        Thread.sleep(1200); idle(300)                                 // the failure dialog closes itself after a second
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        System.setProperty("kimmai.location", "广东省,深圳市,南山区,440305")
        // The result from settings starts a new attempt, which succeeds with the fix set just
        // above.
        shadowOf(select).receiveResult(settings.intent, Activity.RESULT_OK, null)   // back from the settings: locate again
        idle(500)
        // The new fix is saved as the located city.
        assertEquals("南山区", CodeHolder.getLocatedCity()!!.district)
    }
}
