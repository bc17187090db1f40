/* Stand-in for the Bugly SDK's entry point: the served crashreport_upgrade 1.4.5 fails bytecode verification
   under Robolectric (no stack map frames), and Bugly is a crash-report/upgrade service that is not rebuilt.
   init keeps nothing and reports nowhere. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
    }
}
