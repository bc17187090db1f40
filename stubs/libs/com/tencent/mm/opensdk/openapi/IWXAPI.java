/* Stand-in for the WeChat open SDK's IWXAPI (served opensdk lacks isWXAppSupportAPI): the app's link to WeChat. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
