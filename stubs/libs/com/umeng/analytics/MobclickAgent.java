/* Stand-in for UMeng's MobclickAgent (page analytics): the served com.umeng.umsdk:common 9.5.6 fails bytecode
   verification under Robolectric (no stack map frames), and analytics is a service that is not rebuilt.
   The page calls record nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
