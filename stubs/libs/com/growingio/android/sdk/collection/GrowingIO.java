/* Stand-in for the GrowingIO SDK's GrowingIO (not served): no tracking; start, page groups and user variables do nothing. */
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setPageGroup(Activity activity, String pageGroup) {
    }

    public void setCS1(String key, String value) {
    }
}
