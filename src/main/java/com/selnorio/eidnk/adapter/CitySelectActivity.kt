/*
 * Lets the user pick a city in one of three ways: typing a search, browsing two pager pages, or
 * using device location. Afterwards it returns to MainActivity. Search text goes through
 * CodeHolder.searchCities into a lazily built SearchCityAdapter. A tapped result is debounced,
 * checked against the saved list (no more than 10 entries, no duplicate code), saved with
 * CodeHolder.addCity and announced on EventBus 100 ms later. Locating runs through LocationHelper:
 * startLocating sets isNavigating and opens the loading dialog, and locationObserver acts on state
 * changes only once that flag is set. The observer is registered in initView and removed in
 * onBackPressed and onDestroy, and onDestroy also clears pending handler posts.
 */
package com.selnorio.eidnk.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.util.ClickBinder
import app.common.util.CodeHolder
import app.common.util.LocationHelper
import app.common.util.LogUtils
import app.common.util.StatusBarHelper
import app.common.util.ToastUtils
import app.common.util.isNetworkAvailable
import app.core.util.hideKeyboard
import app.permission.request.PermissionRequest
import com.weather.app.MainActivity
import com.selnorio.eidnk.base.VmActivity
import com.selnorio.eidnk.dialog.LocationDialog
import com.selnorio.eidnk.dialog.PermissionDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.CitySelectEvent
import com.app.ui.WeatherViewModel
import com.xy.weather.kimmai.R
import java.util.Observable
import java.util.Observer
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Overrides the VmActivity hooks getLayoutId, initView, initListener, observeViewModel and
 * createViewModel; of these, initView holds the screen's setup logic and initListener and
 * observeViewModel are left empty.
 */
class CitySelectActivity : VmActivity<WeatherViewModel>() {

    /**
     * Guard flag for onAddressItemClick; every return path after it is set also resets it, so it
     * is false again once that method returns.
     */
    var clicking: Boolean = false
    /**
     * Set to true in requestLocationPermission when the explanation dialog is shown.
     */
    var autoLocateCancelled = false
    /**
     * Assigned in initView with the two page fragments; being lateinit, reading it before initView
     * runs throws.
     */
    lateinit var viewpagerAdapter: FragmentListStateAdapter
    /**
     * Time in ms of the last accepted result tap; later taps within 2000 ms of it are dropped.
     */
    private var lastClickTime: Long = 0
    /**
     * Gate for locationObserver: updates are ignored until startLocating sets this to true, and
     * nothing in this class sets it back to false.
     */
    private var isNavigating = false
    /**
     * Created by showLoadingDialog on first use and reused; until then the ?. calls on it are
     * skipped.
     */
    private var locationDialog: LocationDialog? = null
    /**
     * Entry mode from the "keyType" extra, default 1; value 0 turns on auto-locating in initView
     * and makes Back go to MainActivity instead of CityManageActivity.
     */
    private var keyType = 1
    private var searchCityAdapter: SearchCityAdapter? = null
    /**
     * Main-thread handler for the delayed EventBus posts; its queue is cleared in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Handles a tap on a search result: once it passes the guards it saves the city, schedules the
     * event, restarts MainActivity and finishes this screen.
     */
    private fun onAddressItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (clicking){
            return
        }
        clicking = true
        // 2 秒内防止重复点击
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            clicking = false
            return
        }
        // Example: a tap at t=5000 after one accepted at t=3500 gives 1500 < 2000 and is ignored;
        // the timestamp moves only for accepted taps.
        lastClickTime = System.currentTimeMillis()
        clicking = false
        // The cast expects the adapter data to hold CityInfo; i is the tapped position.
        val selectAddress: CityInfo = adapter.data[i] as CityInfo
        //查询以选择的城市中看是否存在
        val selectedCityList: List<CityInfo?> =
            CodeHolder.getCities()
        // A saved list of exactly 10 cities blocks the add, with a toast.
        if (selectedCityList.size == 10) {
            ToastUtils.show("最多只能添加10个城市")
            return
        }
        // Linear scan comparing city codes with TextUtils.equals, which counts two nulls as equal;
        // the !! throws if the saved list holds a null entry.
        var alreadyAdd = false
        for (i in selectedCityList.indices) {
            if (TextUtils.equals(
                    selectAddress.code,
                    selectedCityList[i]!!.code
                )
            ) {
                alreadyAdd = true
                break
            }
        }
        if (alreadyAdd) {
            ToastUtils.show("当前城市已存在")
            return
        }
        //保存选择的城市
        CodeHolder.addCity(selectAddress)
        // The post fires 100 ms later, while finish() runs at once; onDestroy clears this
        // handler's queue, so the event is sent only if the delay ends before destruction.
        handler.postDelayed({
            postCitySelected(selectAddress)
        }, 100)
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
        // it in its task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Sends the chosen city's cityId with the same tag string as postDefaultCity.
     */
    private fun postCitySelected(selectAddress: CityInfo) {
        EventBus.getDefault().post(CitySelectEvent(selectAddress.cityId, "city_select"))
    }

    /**
     * Sends a CitySelectEvent with id 1 rather than a picked city's id; used after a resolved
     * locate.
     */
    private fun postDefaultCity() {
        EventBus.getDefault().post(CitySelectEvent(1, "city_select"))
    }

    /**
     * Called from the permission callback when the result reports granted.
     */
    private fun startLocatingOnGrant() {
        startLocating()
    }

    /**
     * Shows PermissionDialog first; only its set button starts the system request, while closing
     * it just shows a toast.
     */
    private fun requestLocationPermission() {
        autoLocateCancelled = true
        val dialog = PermissionDialog()
        dialog.listener = object : PermissionDialog.ActionListener {
            override fun onSetClick() {
                requestLocationPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
            }

            override fun onCloseClick() {
                ToastUtils.show("您已取消自动定位，请手动选择城市")
            }
        }
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Explains a failed locate. With network and GPS on, the label shows a generic failure. With
     * GPS off, it also opens the GPS settings dialog. With no network, it asks for a connection.
     * In each branch the loading dialog then gets state 3.
     */
    fun updateLocationStatus() {
        LogUtils.log("test 0000")
        if (isNetworkAvailable()) {
            if (isGpsEnabled()) {
                findViewById<TextView>(R.id.tvLocationFailed).text = "定位失败"
            }else{
                findViewById<TextView>(R.id.tvLocationFailed).text = "GPS未打开"
                ToastUtils.show("请打开系统定位开关")
                showEnableGpsDialog()
            }
        } else {
            findViewById<TextView>(R.id.tvLocationFailed).text = "无网络连接"
            ToastUtils.show("请连接网络")
        }
        locationDialog?.showLocationState(3)
    }

    /**
     * CheckResult is suppressed because the value returned by the request chain is not used.
     */
    @SuppressLint("CheckResult")
    fun requestLocationPermissions(vararg permissions: String) {
        // Requests the same three permissions that hasLocationPermissions checks; the result picks
        // locating, a manual-pick toast, or the app settings page.
        PermissionRequest(this)
            .permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .request {
                // A result that is neither granted nor denied goes to the app details page, where
                // the permission can be changed by hand.
                when {
                    it.granted -> {
                        startLocatingOnGrant()
                    }
                    it.denied -> {
                        showManualSelectTip()
                    }
                    else -> {
                        openAppSettings()
                    }
                }
            }
    }

    /**
     * The dialog is shown before LocationHelper starts, so results reaching locationObserver find
     * it there; isNavigating lets the observer act on those results.
     */
    private fun startLocating() {
        showLoadingDialog()
        isNavigating = true
        // 启动定位
        LocationHelper.instance.startLocation()
    }

    /**
     * Called from locationObserver once a location resolves: it shows state 2 with the address,
     * posts the id-1 event after 100 ms and returns to MainActivity.
     */
    fun returnSelectedCity(address: String, autoSelect: Boolean) {
        locationDialog?.showLocationState(2, address)
        handler.postDelayed({
            postDefaultCity()
        }, 100)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Builds the dialog once and shows that same instance on later calls.
     */
    private fun showLoadingDialog() {
        if(locationDialog == null) {
            locationDialog = LocationDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    // ── 权限判断 ──
    private fun isPermissionDenied(permission: String) =
        ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_DENIED
    /**
     * True when no listed permission is PERMISSION_DENIED; an empty list gives true.
     */
    private fun hasAllPermissions(vararg permissions: String) =
        permissions.all { !isPermissionDenied(it) }
    /**
     * Decides between locating at once and showing the explanation dialog first.
     */
    private fun hasLocationPermissions() = hasAllPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /**
     * Uses request code 999, which onActivityResult matches to start locating if GPS is on when
     * the user comes back.
     */
    private fun showEnableGpsDialog() {
        val dialog = PermissionDialog()
        dialog.listener = object : PermissionDialog.ActionListener {
            override fun onSetClick() {
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 999)
            }
            override fun onCloseClick() = ToastUtils.show("请手动选择城市")
        }
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Opens this app's system details page, addressed by a package: URI built from packageName.
     */
    private fun openAppSettings() {
        startActivity(Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
        })
    }
    /**
     * Listens to LocationHelper as a java.util.Observer.
     */
    private val locationObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // Updates that arrive before startLocating has run are ignored.
            if(!isNavigating){
                return
            }
            // The cast expects the Observable to be LocationHelper; any other source throws
            // ClassCastException.
            val locationHelper = o as LocationHelper
            val locationState = locationHelper.state
            // State 1 goes on to CodeHolder's resolution; any other state is reported through
            // updateLocationStatus.
            when (locationState.state) {
                1 -> {
                    val locatedCity = CodeHolder.getLocatedCity()
                    // The label prefers district and falls back to city when district is null or
                    // empty.
                    if (TextUtils.isEmpty(locationState.district)) {
                        findViewById<TextView>(R.id.tvLocationFailed).text = locationState.city
                    } else {
                        findViewById<TextView>(R.id.tvLocationFailed).text = locationState.district
                    }
                    // CodeHolder picks the outcome: 1 returns to MainActivity, 2 updates the
                    // dialog, 0 reports failure, and other values do nothing.
                    when (CodeHolder.resolveLocationState(locationState)) {
                        1->{
                            // Example: district "" and city "X" gives "X", because ifEmpty turns
                            // "" into null; district and city both null gives "".
                            val locationCity = locationState.district?.ifEmpty { null } ?: locationState.city ?: ""
                            findViewById<TextView>(R.id.tvLocationFailed).text = locationCity
                            // locatedCity was read before resolveLocationState ran, so it holds
                            // the value from before that call.
                            returnSelectedCity(locationCity, locatedCity != null)
                        }
                        2->{
                            locationDialog?.showLocationState(2)
                        }
                        0->{
                            updateLocationStatus()
                        }
                    }
                }
                else -> updateLocationStatus()
            }
        }
    }
    /**
     * Hides the soft keyboard before finishing, using a throwaway View when nothing has focus.
     */
    override fun finish() {
        (currentFocus ?: View(this)).hideKeyboard()
        super.finish()
    }

    private fun showManualSelectTip() = ToastUtils.show("您已取消自动定位，请手动选择城市")

    /**
     * Returns the same adapter instance on every call after the first.
     */
    private fun getAddressAdapter(): SearchCityAdapter{
        if (searchCityAdapter == null) {
            searchCityAdapter =
                SearchCityAdapter()
        }
        return searchCityAdapter!!
    }

    /**
     * Replaces the adapter's whole list with the given results.
     */
    fun showSearchResults(address: List<CityInfo>) = getAddressAdapter().setList(address)

    override fun getLayoutId() = R.layout.activity_city_select

    /**
     * Fills the location label from the saved location city, registers the observer, and starts
     * auto-locating when allowed. Then it builds the two pages with their tab clicks and wires the
     * search box to the result list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar))

        keyType = intent.getIntExtra("keyType", 1)
        // Takes the first saved city flagged isLocation; the ?. lets getCities return null.
        val selectAddress = CodeHolder.getCities()?.firstOrNull { it.isLocation }
        if (selectAddress != null) {
            if (TextUtils.isEmpty(selectAddress.district)) {
                findViewById<TextView>(R.id.tvLocationFailed).text = selectAddress.city
            } else {
                findViewById<TextView>(R.id.tvLocationFailed).text = selectAddress.district
            }
        }
        // Registered before startLocating can run below, so the first locate result has a
        // listener.
        LocationHelper.instance.registerObserver(locationObserver)

        // 自动定位判断
        if (hasLocationPermissions() && keyType == 0) {
            // Auto-locating needs both the held permissions and keyType 0.
            startLocating()
        }else {
            autoLocateCancelled
        }

        // ViewPager 初始化
        val fragmentList = mutableListOf<Fragment>()
        val hotCityFragment = HotCityFragment()
        // Both fragments get keyType before they are added.
        hotCityFragment.onPageSelected(keyType)
        fragmentList.add(hotCityFragment)
        val cityPickerFragment = CityPickerFragment()
        cityPickerFragment.onItemChanged(keyType)
        fragmentList.add(cityPickerFragment)
        // Page order is 0 hot cities, 1 picker; updateTabStyles and the two tab clicks use these
        // indices.
        viewpagerAdapter = FragmentListStateAdapter(this, supportFragmentManager, fragmentList)
        findViewById<ViewPager2>(R.id.vpSelectAddress).adapter = viewpagerAdapter
        // Any page change, by swipe or by tab tap, restyles the tabs.
        findViewById<ViewPager2>(R.id.vpSelectAddress).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabStyles(position)
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.tvHotCity),object : ClickBinder.ClickAction{
            override fun onClick() {
                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 0
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.tvLevelQuery),object :ClickBinder.ClickAction{
            override fun onClick() {
                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
            }
        })
        // The cancel icon goes through onBackPressed, so it gets the same keyType-based
        // navigation.
        ClickBinder.bind(findViewById<ImageView>(R.id.tvCancel),object: ClickBinder.ClickAction{
            override fun onClick() {
                onBackPressed()
            }
        })
        // 手动定位按钮
        ClickBinder.bind(findViewById<TextView>(R.id.tvStartLocation), object : ClickBinder.ClickAction{
            override fun onClick() {
                // Starts at once when the permissions are held; otherwise shows the explanation
                // dialog first.
                if (hasLocationPermissions()) startLocating() else requestLocationPermission()
            }
        })

        findViewById<RecyclerView>(R.id.rvSearchAddress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchAddress).adapter = getAddressAdapter()
        getAddressAdapter().setEmptyView(R.layout.empty_layout)
        getAddressAdapter().setOnItemClickListener { adapter, view, position ->
            onAddressItemClick(
                adapter,
                view,
                position
            )
        }
        findViewById<EditText>(R.id.etAddress).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Empty text hides the list. Text equal to one of five bare place words shows a toast
            // and leaves the list as it was. Any other text sets the adapter's search text and
            // replaces the results.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.GONE
                } else {
                    if ("中国" == s.toString() || "省" == s.toString() || "市" == s.toString() || "区" == s.toString() || "县" == s.toString()) {
                        ToastUtils.show("请输入具体城市名称")
                        return
                    }
                    getAddressAdapter().setSearchText(s.toString())
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.VISIBLE
                    showSearchResults(CodeHolder.searchCities(s.toString()))
                }
            }
        })
    }

    override fun initListener() {

    }

    override fun observeViewModel() {

    }

    /**
     * The view model comes from Koin.
     */
    override fun createViewModel() = getViewModel<WeatherViewModel>()

    /**
     * Checks only the GPS provider, so network-based location does not count.
     */
    private fun isGpsEnabled() = (getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; the GPS provider state is read directly instead.
        if (requestCode == 999 && isGpsEnabled()) {
            startLocating()
        }
    }

    /**
     * Detaches the observer first. When keyType is 0 it goes to MainActivity with splash extras;
     * otherwise it opens CityManageActivity. super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        LocationHelper.instance.deleteObserver(locationObserver)
        if (keyType == 0){
            //返回首页
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag","splash")
            intent.putExtra("fromTag",1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP )
            startActivity(intent)
            finish()
        }else{
            startActivity(Intent(this, CityManageActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending delayed event posts so none fire after destruction.
        handler.removeCallbacksAndMessages(null)
        LocationHelper.instance.deleteObserver(locationObserver)
    }

    /**
     * The selected tab gets #333333 text, full alpha, 17sp and a visible indicator view; the other
     * gets #888888 text, half alpha, 16sp and a hidden indicator.
     */
    private fun updateTabStyles(position: Int) {
        findViewById<TextView>(R.id.tvHotCity).apply {
            setTextColor(if (position == 0) Color.parseColor("#333333") else Color.parseColor("#888888"))
            alpha = if (position == 0) 1.0f else 0.5f
            textSize = if (position == 0) 17f else 16f
        }
        findViewById<View>(R.id.viewHotCity).visibility = if (position == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvLevelQuery).apply {
            setTextColor(if (position == 1) Color.parseColor("#333333") else Color.parseColor("#888888"))
            alpha = if (position == 1) 1.0f else 0.5f
            textSize = if (position == 1) 17f else 16f
        }
        findViewById<View>(R.id.viewLevelQuery).visibility = if (position == 1) View.VISIBLE else View.GONE
    }

    companion object Launcher{
        /**
         * Puts keyType into the extra that initView reads; pass 0 for the auto-locate mode.
         */
        fun startCitySelect(context: Context,keyType:Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra("keyType",keyType)
            context.startActivity(intent)
        }
    }
}
