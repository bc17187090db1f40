/*
 * Lazily created single instance that wraps one private preferences file, "app_config", holding
 * string values. The first caller's context decides the file, and later contexts are ignored.
 * Creation is not synchronized.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings kept in SharedPreferences.
 */
public class AppConfig {
    private static final String APP_CONFIG = "app_config";
    private static AppConfig sAppConfig;
    private SharedPreferences mPreferences;

    private AppConfig(Context context) {
        // Application context, so the static instance does not keep an Activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }

    public static AppConfig getAppConfig(Context context) {
        if (sAppConfig == null) {
            sAppConfig = new AppConfig(context);
        }
        return sAppConfig;
    }

    public void set(String key, String value) {
        // apply writes to disk in the background; a get right after already sees the new value in
        // memory.
        mPreferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // null for a key that was never set.
        return mPreferences.getString(key, null);
    }
}
