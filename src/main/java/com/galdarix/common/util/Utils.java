package com.galdarix.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import cn.pelteno.common.utils.DeviceUtils;

import com.blankj.utilcode.util.RegexUtils;

/**
 * Input checks and the app's version for request parameters.
 */
public class Utils {

    public static boolean isMobileNO(String mobile) {
        return RegexUtils.isMobileExact(mobile);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The installed version name, e.g. "2.1.0"; "" when the package cannot be read.
     */
    public static String getVersion(Context context) {
        return DeviceUtils.getAppVersion(context);
    }

    /**
     * The version name sent as the "appVersion" request parameter.
     */
    public static String getVersionNumber(Context context) {
        return getVersion(context);
    }
}
