/* Stand-in for AndroidUtilCode's DeviceUtils (utilcode 1.x is AndroidX-only here): Settings.Secure.ANDROID_ID. */
package com.blankj.utilcode.util;

import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** ANDROID_ID, or "" when the platform has none. */
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
