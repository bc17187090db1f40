/* Stand-in for the Tencent TAC analytics SDK (not served): no tracking; page appear/disappear calls do nothing. */
package com.tencent.tac.analytics;

import android.content.Context;

public class TACAnalyticsService {

    private static final TACAnalyticsService INSTANCE = new TACAnalyticsService();

    public static TACAnalyticsService getInstance() {
        return INSTANCE;
    }

    public void trackPageAppear(Context context, String pageName) {
    }

    public void trackPageDisappear(Context context, String pageName) {
    }
}
