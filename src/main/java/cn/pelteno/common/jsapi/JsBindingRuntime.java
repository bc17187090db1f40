/*
 * Answers a page's startup and navigation requests. initialize synchronously returns a JSON string
 * with support, osName and osVersion, plus loginData when a user is stored. goClose and goBack
 * post activity actions to the UI thread.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.model.Initialize;
import cn.pelteno.common.utils.UserInfoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

public class JsBindingRuntime extends JsInterface {

    public JsBindingRuntime(Activity activity, WebView mWebView) {
        super(activity, mWebView);
    }


    /**
     * 获取当前 APP 相关的信息及授权信息，同步等待返回。
     *
     * @return String
     */
    @JavascriptInterface
    public String initialize(String callbackId, String[] p2) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("support", true);
        jsonObject.put("osName", "android");
        jsonObject.put("osVersion", android.os.Build.VERSION.RELEASE);

                // loginData is itself a JSON string holding token and version, so the page must
                // parse it a second time. With no stored user, the key is absent.
                if (UserInfoUtil.getUserInfo(mContext) != null) {
                    Initialize initialize = new Initialize();
                    initialize.setToken(UserInfoUtil.getUserInfo(mContext).getToken());
                    initialize.setVersion(UserInfoUtil.getUserInfo(mContext).getVersion());
                    jsonObject.put("loginData", JSON.toJSONString(initialize));
                }


        return jsonObject.toJSONString();


    }



    /**
     * 关闭当前页面或应用，同步等待返回。
     */
    @JavascriptInterface
    public void goClose() {
        if(mActivity!=null){
            // finish runs on the UI thread because bridge calls may arrive on another thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            });
        }
    }


    /**
     * 返回 H5 的上一页，同步等待返回。
     */
    @JavascriptInterface
    public void goBack() {
        // Only a WebActivity can step back in its page history; in any other activity the call
        // does nothing.
        if(mActivity!=null&&mActivity instanceof WebActivity){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebActivity) mActivity).nativeGoBack();
                }
            });
        }
    }
}
