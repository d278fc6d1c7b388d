/*
 * Wraps one AMapLocationClient made from the given context and passes each call straight to it.
 * The listener set here receives every location the client reports, which may be null.
 */
package app.service.location.client

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

// Thin wrapper over AMapLocationClient, as LocationHelper drives it.
class LocationClient(context: Context) {
    private val client = AMapLocationClient(context)

    fun setLocationListener(listener: LocationListener) {
        client.setLocationListener { listener.onLocationChanged(it) }
    }

    fun setLocationOption(option: AMapLocationClientOption) = client.setLocationOption(option)

    fun startLocation() = client.startLocation()

    fun stopLocation() = client.stopLocation()

    fun onDestroy() = client.onDestroy()
}
