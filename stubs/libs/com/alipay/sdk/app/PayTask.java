/* Stand-in for the Alipay SDK's PayTask (billing stand-in): Alipay is a billing service and is not
 * available here. pay() returns at once with resultStatus 6001 (payment not made, read by the app as cancelled), and
 * payInterceptorWithUrl() intercepts nothing and never calls back. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
