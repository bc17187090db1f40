/*
 * Handles account actions called from page scripts: saving a token, clearing stored user data,
 * closing the page or the app, and hiding the tab bar. auth and logout first record the script's
 * callback id under a request code, then launch an activity for a result. onActivityResult later
 * answers the page under that same code. startForResult sends a launch with no matching activity
 * back into that same path, so the page still gets its answer.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.model.UserInfo;
import cn.pelteno.common.utils.UserInfoUtil;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class JsBindingUser extends JsInterface {

    public JsBindingUser(Activity activity, WebView webView) {
        super(activity, webView);
    }

    /**
     * @emobile User.auth
     * @param parameter Description 保存传入的token，并拉起页面等待结果回调
     */
    @JavascriptInterface
    public void auth(long parameter, String newToken) {
        // This must come before the launch, because onActivityResult looks the callback id up by
        // 1000 through getCode.
        resultIdMap.put(1000, parameter);
        UserInfo userInfo = new UserInfo();
        Intent intent = new Intent();
        // A null or empty token leaves stored user info untouched; otherwise the same value is
        // saved as both the new token and the current token.
        if (!TextUtils.isEmpty(newToken)) {
            userInfo.setNewToken(newToken);
            userInfo.setToken(newToken);
            UserInfoUtil.setUserInfo(mContext, userInfo);
        }
        intent = new Intent();
        startForResult(intent, 1000);
    }

    /**
     * @emobile User.logout
     * @param parameter Description 清除用户信息，并拉起页面等待结果回调
     */
    @JavascriptInterface
    public void logout(long parameter) {
        resultIdMap.put(1002, parameter);
        UserInfoUtil.cleanUserInfo(mContext);
        startForResult(new Intent(), 1002);
    }

    /**
     * 没有页面接手时直接回调页面
     */
    private void startForResult(Intent intent, final int requestCode) {
        // The intents built by auth and logout set no action or component, so resolution can fail.
        // The catch below treats that failure as a cancelled result.
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Posted to the UI thread because script-bridge calls may arrive off it and the
            // callback reaches into the web view.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                }
            });
        }
    }

    /**
     * @emobile User.register
     * @param parameter Description 暂时无
     */
    @JavascriptInterface
    public void register(long parameter) {

    }

    /**
     * @emobile User.check
     * @param parameter Description 暂时无，返回null
     */
    @JavascriptInterface
    public String userInfo() {
        return null;
    }

    @JavascriptInterface
    public void goToLogin(Long parameter) {
    }

    /**
     * @param parameter
     * @emobile backActivity
     * @Description 返回上一页
     */
    @JavascriptInterface
    public void backActivity(Long parameter) {
        mActivity.finish();
    }

    /**
     * @param parameter
     * @emobile 退出应用
     * @Description 通过H5调用，退出当前应用
     */
    @JavascriptInterface
    public void exitApp(Long parameter) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.exitAppList();
            }
        });

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // The map stays empty, so the page only learns that the step finished.
        HashMap<String, Object> map = new HashMap<String, Object>();
        // resultCode and data are ignored, so a cancelled or failed launch is still reported as
        // SUCCESS. The method returns true for codes 1000 and 1002 and false for any other code.
        switch (requestCode) {
            case 1000:
                String json = jsFireResult(getCode(1000), "SUCCESS", map);
                mWebView.loadUrl(json);
                return true;
            case 1002:
                String jsonLogout = jsFireResult(getCode(1002), "SUCCESS", map);
                mWebView.loadUrl(jsonLogout);
                return true;
            default:
                return false;
        }
    }

    @JavascriptInterface
    public void backHome(Long parameter) {
    }

    /**
     * @param parameter
     * @emobile 隐藏tabar
     * @Description 隐藏tabar
     */
    @JavascriptInterface
    public void hide(Long parameter) {
        resultIdMap.put(1004, parameter);
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered for this action inside
        // this app's process see it.
        intent.setAction("com.hide.intent.action.msg");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void OpenWebview(Long parameter, String strArray) {

    }

    @JavascriptInterface
    public void OpenPlaneview(Long parameter, String title, String strArray) {
    }

}
