/* Stand-in for the Alipay SDK's H5PayResultModel (billing stand-in): result code and return URL of an H5 payment;
 * no payment happens here, so none is ever made. */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String resultCode;
    private String returnUrl;

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
