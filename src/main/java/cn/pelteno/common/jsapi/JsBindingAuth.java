/*
 * Bridges a page's WeChat login request to the Umeng share SDK and answers the page
 * asynchronously. authByWeixinNew moves to the UI thread, sets the WeChat app credentials, then
 * asks the SDK for the user's platform info. The listener turns each outcome into a jsFireResult
 * call keyed by the caller's id, so the page can match the reply to its request. Success returns
 * the profile map under "result"; error and cancel return no payload.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.ConstantsFlavors;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class JsBindingAuth extends JsInterface {

    public JsBindingAuth(Activity activity, WebView mWebView) {
        super(activity, mWebView);
    }


    @JavascriptInterface
    public void authByWeixinNew(final long id) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //微信授权
                PlatformConfig.setWeixin(ConstantsFlavors.weixinkey2[0], ConstantsFlavors.weixinkey2[1]);
                UMShareAPI.get(mContext).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }


                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                        // only the keys are logged, the data carries access tokens
                        LogUtils.d("微信鉴权返回数据------" + JSON.toJSONString(data.keySet()));
                        // The SDK's own keys are copied to the names the page reads: iconurl
                        // becomes headimgurl and name becomes nickname. The original keys stay in
                        // the map.
                        data.put("headimgurl",data.get("iconurl"));
                        data.put("nickname",data.get("name"));
                        data.put("unionid",data.get("unionid"));
                        data.put("openid",data.get("openid"));
                        HashMap<String, Object> map = new HashMap<>();
                        // Wrapping gives the payload the shape {result: {...}}, which is sent
                        // alongside the status.
                        map.put("result", data);
                        mWebView.loadUrl(jsFireResult(id, "SUCCESS", map));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        LogUtils.d("微信鉴权返回错误------" + throwable.getMessage());
                        // The failure is reported to Bugly as a caught exception before the page
                        // hears ERROR.
                        CrashReport.postCatchedException(throwable);
                        mWebView.loadUrl(jsFireResult(id, "ERROR", null));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        mWebView.loadUrl(jsFireResult(id, "CANCELLED", null));
                    }
                });

            }
        });

    }

}
