package cn.pelteno.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device facts the JS bridges and the network receiver report.
 */
public class DeviceUtils {

    /**
     * The device's code name (Build.DEVICE).
     */
    public static String getCodename() {
        return Build.DEVICE;
    }

    /**
     * Whether a network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != Code.NET_NONE_STATE;
    }

    /**
     * The installed version name, e.g. "2.1.0"; "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = VersionUtil.getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Code.NET_NONE_STATE without a connected network, else NET_WIFI_STATE, NET_MOBILE_STATE or
     * NET_ETHERNET_STATE by the active network's type; -1 for any other type.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Code.NET_NONE_STATE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Code.NET_WIFI_STATE;
            case ConnectivityManager.TYPE_MOBILE:
                return Code.NET_MOBILE_STATE;
            case ConnectivityManager.TYPE_ETHERNET:
                return Code.NET_ETHERNET_STATE;
            default:
                return -1;
        }
    }
}
