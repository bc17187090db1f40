/* Stand-in for AndroidUtilCode's ConvertUtils (utilcode 1.x is AndroidX-only here): dp to px with the display density. */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
