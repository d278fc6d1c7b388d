/*
 * Single-method callback that hands an AMapLocation result to its implementer.
 */
package app.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLocation(AMapLocation location);
}
