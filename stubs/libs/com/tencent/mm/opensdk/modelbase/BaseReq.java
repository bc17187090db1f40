/* Stand-in for the WeChat open SDK's BaseReq (served opensdk lacks IWXAPI.isWXAppSupportAPI): base of requests sent to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
