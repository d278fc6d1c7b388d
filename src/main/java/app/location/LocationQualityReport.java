/*
 * A mutable snapshot of location quality: the Wi-Fi flag, GPS status and satellite count, network
 * type, time, GPS availability and the AMap location mode. All fields are public and each has a
 * setter. clone builds an independent copy through those setters.
 */
package app.location;

import com.amap.api.location.AMapLocationClientOption;

import app.log.ErrorReporter;

public class LocationQualityReport implements Cloneable{

    public boolean wifiAble= false;
    public int gpsStatus = 2;
    public int gpsSatellites = 0;
    public String networkType = "UNKNOWN";
    public long time = 0L;
    public boolean gpsAvailable = false;
    public AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

    /**
     * Builds a fresh instance and copies every field through its setter. String and enum
     * references are shared, which is harmless because neither can be changed.
     */
    @Override
    public LocationQualityReport clone(){
        LocationQualityReport mq = new LocationQualityReport();
        try {
            super.clone();
        } catch (Throwable e) {
        }
        try {
            mq.setGpsStatus(this.gpsStatus);
            mq.setGpsSatellites(this.gpsSatellites);
            mq.setWifiAble(this.wifiAble);
            mq.setTime(this.time);
            mq.setNetworkType(this.networkType);
            mq.setLocationMode(this.locationMode);
            mq.setGpsAvailable(this.gpsAvailable);
        }catch (Throwable e){
            ErrorReporter.report(e, "AMapLocationQualityReport", "clone");
        }
        return mq;
    }

    public void setGpsSatellites(int gpsSatellites) {
        this.gpsSatellites = gpsSatellites;
    }

    public void setWifiAble(boolean wifiAble) {
        this.wifiAble = wifiAble;
    }

    public void setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setNetworkType(String networkType){
        this.networkType = networkType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setGpsAvailable(boolean gpsAvailable) {
        this.gpsAvailable = gpsAvailable;
    }
}
