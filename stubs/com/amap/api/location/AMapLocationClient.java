// Stand-in for AMap's AMapLocationClient (com.amap.api:location), a device/location service.
// It reports the location a setting gives it: system property "kimmai.location" =
// "province,city,district,adcode[,latitude,longitude]" (e.g. "广东省,深圳市,南山区,440305,22.53,113.93").
// Without the setting every request ends in a location error (errorCode 13), as on a device without a fix.
// Like the real client, startLocation() delivers on the looper of the thread that created the client: once if
// the option says onceLocation, else again every 2 s
// (AMap's default interval) until stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "kimmai.location";
    private static final long INTERVAL_MS = 2000;

    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            AMapLocation location = readLocation(option.isNeedAddress());
            if (listener != null) listener.onLocationChanged(location);
            if (started) handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AMapLocationClient(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation readLocation(boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty(LOCATION_PROPERTY, "").trim();
        String[] parts = setting.split(",", -1);
        if (setting.isEmpty() || parts.length < 4) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location: system property " + LOCATION_PROPERTY + " is not set");
            return location;
        }
        if (needAddress) {
            location.setProvince(parts[0].trim());
            location.setCity(parts[1].trim());
            location.setDistrict(parts[2].trim());
            location.setAdCode(parts[3].trim());
        }
        if (parts.length >= 6) {
            try {
                location.setLatitude(Double.parseDouble(parts[4].trim()));
                location.setLongitude(Double.parseDouble(parts[5].trim()));
            } catch (NumberFormatException ignored) {
                // coordinates are optional; callers read only the address
            }
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
