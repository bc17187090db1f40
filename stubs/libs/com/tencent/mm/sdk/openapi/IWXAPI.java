/* Stand-in for the old WeChat SDK's IWXAPI (not served): WeChat is not available; registering answers false. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
