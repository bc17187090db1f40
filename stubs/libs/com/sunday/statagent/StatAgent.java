/* Stand-in for the StatAgent analytics SDK (not served): no tracking; init, actions, member id and the upload watcher do nothing. */
package com.sunday.statagent;

import android.content.Context;

public class StatAgent {

    public static void init(Context context, String appType, boolean debug) {
    }

    public static void initAction(Context context, String a1, String a2, String a3, String a4, String a5,
                                  String a6, String a7, String a8, String pageId) {
    }

    public static void initMemberId(Context context, String memberId) {
    }

    public static void initWatcher(Context context) {
    }

    public static void stopWatcher(Context context) {
    }
}
