/* Stand-in for the Alipay SDK's H5PayCallback (billing stand-in): result of an intercepted H5 payment; never called here. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
