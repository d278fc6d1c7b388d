package app.service.location.client

import com.amap.api.location.AMapLocation

// Receives each location the client reports.
fun interface LocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
