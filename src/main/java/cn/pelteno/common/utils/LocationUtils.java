/*
 * Both checks get the LocationManager from the app context that Utils.getApp() holds, so callers
 * pass no Context, and a missing manager reads as switched off.
 */
package cn.pelteno.common.utils;

import android.content.Context;
import android.location.LocationManager;

import com.blankj.utilcode.util.Utils;

/**
 * Whether the device's location providers are switched on.
 */
public class LocationUtils {

    /**
     * True only when the GPS provider is on; network location alone does not count.
     */
    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Wider than isGpsEnabled: true when either the network or the GPS provider is on.
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }
}
