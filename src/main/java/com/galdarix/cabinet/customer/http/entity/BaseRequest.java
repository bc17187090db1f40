/*
 * Request base that stamps every instance with the running app's version name and a method string
 * given by the caller.
 */
package com.galdarix.cabinet.customer.http.entity;

import com.blankj.utilcode.util.AppUtils;

public class BaseRequest {

    String version;
    String method;

    public BaseRequest(String method) {
        this.version = AppUtils.getAppVersionName();
        this.method = method;
    }
}
