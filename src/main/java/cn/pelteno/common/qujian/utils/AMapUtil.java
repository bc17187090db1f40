/*
 * Runs a single-shot, high-accuracy AMap fix with an address and reports it to the given listener.
 * Only one client lives at a time in a static field. Calling startLocation again destroys the
 * earlier client, so only the newest listener is served. stopLocation should be called once the
 * result is in to free the client.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap location for a single caller: startLocation reports to the given listener, and
 * stopLocation releases the client.
 */
public class AMapUtil {
    /**
     * At most one live client; every start goes through stopLocation first, so an earlier client
     * is always destroyed.
     */
    private static AMapLocationClient sLocationClient;

    public static void startLocation(Context context, AMapLocationListener listener) {
        stopLocation();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        // 8 s limit on the network part of the fix.
        option.setHttpTimeOut(8000);
        // Application context, so the static client does not keep an Activity alive.
        sLocationClient = new AMapLocationClient(context.getApplicationContext());
        sLocationClient.setLocationOption(option);
        sLocationClient.setLocationListener(listener);
        sLocationClient.startLocation();
    }

    public static void stopLocation() {
        if (sLocationClient != null) {
            sLocationClient.stopLocation();
            sLocationClient.onDestroy();
            // Cleared after destroying, so a second stopLocation does nothing.
            sLocationClient = null;
        }
    }
}
