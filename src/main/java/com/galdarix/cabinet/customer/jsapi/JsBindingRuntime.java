/*
 * Handles page start-up and navigation for script: initialize reports the native environment,
 * dismissLauncher posts a DismissMask event on the default EventBus, and the navigation calls
 * forward to the HWebViewActivity singleton.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.qujian.utils.SPUtil;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.event.DismissMask;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class JsBindingRuntime extends JsInterface {
    public JsBindingRuntime(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public String initialize(String options, String[] modules) {
        JSONObject result = new JSONObject();
        result.put("support", true);
        result.put("osName", "android");
        result.put("osVersion", Build.VERSION.RELEASE);
        result.put("loginData", new SPUtil(mContext).getCookie());
        return result.toJSONString();
    }

    @JavascriptInterface
    public void dismissLauncher() {
        EventBus.getDefault().post(new DismissMask());
    }

    @JavascriptInterface
    public void reload(){
        HWebViewActivity.getInstance().reload();
    }

    @JavascriptInterface
    public void goClose(){
        // goClose and goBack differ only in the flag they pass to HWebViewActivity.goBack.
        HWebViewActivity.getInstance().goBack(false);
    }

    @JavascriptInterface
    public void goBack(){
        HWebViewActivity.getInstance().goBack(true);
    }

}
