package com.galdarix.cabinet.customer.utils;

import android.content.res.Resources;

public class UIUtils {

    /** Converts a size in sp to whole pixels at the screen's text scale. */
    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
