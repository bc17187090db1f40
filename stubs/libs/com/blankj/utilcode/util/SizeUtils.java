/* Stand-in for AndroidUtilCode's SizeUtils (utilcode 1.x is AndroidX-only here): px to dp with the display density. */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
