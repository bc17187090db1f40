/* Stand-in for the WeChat open SDK's WXAPIFactory (served opensdk lacks IWXAPI.isWXAppSupportAPI): WeChat Pay is a
 * billing service and is not available: WeChat is neither installed nor supported, registering and sending a
 * request answer false, so nothing is paid. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
