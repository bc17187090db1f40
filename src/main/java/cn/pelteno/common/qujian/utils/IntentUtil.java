/*
 * Starts activities by explicit class from a given Activity, optionally with a Bundle of extras
 * and optionally for a result.
 */
package cn.pelteno.common.qujian.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        Intent in = new Intent();
        in.setClass(activity, cls);
        activity.startActivity(in);
    }

    /**
     * The bundle's entries become the Intent's extras, which the started activity reads through
     * getIntent().
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent in = new Intent();
        in.putExtras(bundle);
        in.setClass(activity, cls);
        activity.startActivity(in);
    }

    /**
     * The requestCode is passed back to the caller's onActivityResult to tell which launch
     * returned; per the platform, a negative code starts the activity without expecting a result.
     */
    public static void startActivityResult(Activity activity, Class<?> cls, int requestCode) {
        Intent in = new Intent();
        in.setClass(activity, cls);
        activity.startActivityForResult(in, requestCode);
    }

    public static void startActivityResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent in = new Intent();
        in.putExtras(bundle);
        in.setClass(activity, cls);
        activity.startActivityForResult(in, requestCode);
    }

}
