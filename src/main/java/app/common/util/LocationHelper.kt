/*
 * Runs one-shot device location and publishes the outcome to observers through a shared
 * LocationState. startLocation asks the client for a fix, and the listener passes each result to
 * handleLocation, which fills in the state, notifies observers and stops the client. A main-looper
 * handler offers a second route that sets the state from message codes. destroy tears the client
 * down, and the next startLocation rebuilds it through initLocation.
 */
package app.common.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.service.location.client.LocationClient
import app.service.location.client.LocationListener
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.galrorix.jbvu.MainApplication
import com.weltetia.spxxmvtiw.LocationEvent
import com.weltetia.spxxmvtiw.LocationState
import java.util.Observable
import java.util.Observer

class LocationHelper private constructor() : Observable() {
    companion object {
        val instance: LocationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationHelper() }

        /**
         * On errorCode 0 with a non-empty adCode the state becomes 1. The two special city names
         * get fixed codes and keep the previous province and district. A null location notifies
         * nobody but still stops the client.
         */
        private fun handleLocation(locationHelper: LocationHelper, location: AMapLocation?) {
            location?.let {
                if (location.errorCode == 0) {
                    Log.e(
                        "LocationUtils",
                        "province:" + location.province + "=city:" + location.city + "=district" + location.district
                    )

                    with(locationHelper.state) {
                        if (TextUtils.isEmpty(location.adCode)) {
                            state = 0
                        } else {
                            // city is forced non-null here, so a fix that has an adCode but no
                            // city throws.
                            if (location.city!!.contains("香港")) {
                                city = location.city
                                state = 1
                                code = "810000"
                            } else if (location.city!!.contains("澳门")) {
                                city = location.city
                                state = 1
                                code = "820000"
                            } else {
                                province = location.province
                                city = location.city
                                district = location.district
                                state = 1
                                code = location.adCode
                            }
                        }
                    }

                    // Observable only delivers notifyObservers after setChanged, so the two calls
                    // must stay in this order.
                    locationHelper.setChanged()
                    locationHelper.notifyObservers()
                } else {
                    //定位失败
                    Log.e(
                        "LocationUtils", "location Error, ErrCode:"
                                + location.errorCode + ", errInfo:"
                                + location.errorInfo
                    )
                    // On failure only the flag is reset; city, code and the other fields keep
                    // their last values.
                    locationHelper.state.state = 0

                    locationHelper.setChanged()
                    locationHelper.notifyObservers()
                }
            }

            with(locationHelper) {
                if (locationHelper.locationClient != null) {
                    locationHelper.locationClient.stopLocation()
                }
            }
        }

        private val uiHandlerCallback = android.os.Handler.Callback {
            when (it.what) {
                // Message 1 marks failure. Message 2 takes a LocationEvent and looks up its cid,
                // throwing if CodeHolder returns null. Both run on the main thread.
                1 -> {
                    instance.state.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }
                2 -> {
                    val locationEvent = it.obj as LocationEvent
                    val location = CodeHolder.getCityName(locationEvent.cid)!!
                    Log.e("LocationUtils==", location)
                    instance.state.state = 1
                    instance.state.city = location
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true tells Handler the message was consumed.
            true
        }

        private val uiHandler = Handler(Looper.getMainLooper(), uiHandlerCallback)
    }

    val state: LocationState = LocationState()

    lateinit var locationClient: LocationClient
    lateinit var locationOption: AMapLocationClientOption

    /**
     * Declared before init so that it is already set when initLocation registers it with the
     * client.
     */
    val locationListener: LocationListener = LocationListener {
        handleLocation(this, it)
    }

    init {
        initLocation()
    }

    private var destroyed = false

    fun destroy() {
        if (locationClient != null) {
            locationClient.stopLocation()
            locationClient.onDestroy()
            destroyed = true
        }
    }

    fun startLocation() {
        // After destroy the old client can no longer be used, so a fresh one is built before
        // starting.
        if (destroyed) {
            destroyed = false
            initLocation()
        }
        locationClient.startLocation()
    }

    fun initLocation() {
        //初始化client
        locationClient = LocationClient(MainApplication.CONTEXT)
        locationClient.setLocationListener(locationListener)

        //初始化AMapLocationClientOption对象
        locationOption = AMapLocationClientOption()

        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)

        // Uses one-shot mode with the latest fix, address data and a 10-second HTTP timeout;
        // handleLocation also stops the client after each result.
        locationOption.setOnceLocation(true)

        locationOption.setOnceLocationLatest(true)

        locationOption.setNeedAddress(true)

        locationOption.setHttpTimeOut(10000)

        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption)
    }

    fun registerObserver(observer: Observer) {
        addObserver(observer)
    }

}
