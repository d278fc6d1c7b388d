/*
 * Holds one process-wide string, null until a caller assigns cachedValue.
 */
package app.location;

import android.os.Handler;

public class LocationCache {

    static {
        new Handler();
    }

    public static String cachedValue = null;

    public static String getCachedValue() {
        return cachedValue;
    }
}
