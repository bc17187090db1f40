/*
 * Handles sign-in, sign-out and leaving the page for script. auth either refreshes a signed-in
 * page or opens the phone login screen, then answers the stored id when onActivityResult gets
 * request code 1000. logout stores its id under 1002, clears the cookie, skips to
 * BottomStatus.HOME and answers SUCCESS. Ids go into the inherited resultIdMap before the screen
 * or posted task that reads them.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.model.ActionEntity;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.qujian.utils.LogUtil;
import cn.pelteno.common.qujian.utils.SPUtil;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.user.BindPhoneActivity;
import com.galdarix.cabinet.customer.user.PhoneLoginActivity;
import com.galdarix.cabinet.customer.utils.LocalStorageUtil;
import com.galdarix.cabinet.customer.utils.SkipActivityUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class JsBindingUser extends JsInterface {
    public JsBindingUser(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void auth(final long id) {
        // With user info present the page gets no jsFireResult answer; it is filled with native
        // data and reloaded instead.
        if (LeJiaApplication.userInfo != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        LocalStorageUtil.fillNative(mWebView);
                        mWebView.reload();
                    }
                }
            });
        } else {
            // A second auth before the login screen returns replaces the stored id, so only the
            // latest one is answered.
            resultIdMap.put(1000, id);
            Intent intent = new Intent();
            intent.setClass(mContext, PhoneLoginActivity.class);
            mActivity.startActivityForResult(intent, 1000);
        }
    }

    @JavascriptInterface
    public void logout(long id) {
        resultIdMap.put(1002, id);
        httpToLogout();
    }

    @JavascriptInterface
    public void goPhoneLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("USER_INFO_SETTING", 4009);
        // Nothing is stored or answered here; the screen is started without requesting a result.
        IntentUtil.startActivity(mActivity, BindPhoneActivity.class, bundle);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(this.getClass().getName() + ":" + "onActivityResult，requestCode：" + requestCode + ",resultCode:" + resultCode);
        boolean consume = false;
        HashMap<String, Object> obj = new HashMap<>();
        switch (requestCode) {
            case 1000:
                // Only an OK result carrying a result string is SUCCESS; an OK result without it,
                // or any other result code, sends ERROR with an empty map. Other request codes
                // return false.
                if (resultCode == Activity.RESULT_OK) {
                    String s = data.getStringExtra("result");
                    if (s != null) {
                        mWebView.loadUrl(jsFireResult(resultIdMap.get(1000), "SUCCESS", s));
                    } else {
                        mWebView.loadUrl(jsFireResult(resultIdMap.get(1000), "ERROR", obj));
                    }
                } else {
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(1000), "ERROR", obj));
                }
                consume = true;
                break;
        }
        return consume;
    }

    public void httpToLogout() {
        SPUtil spUtil = new SPUtil(mContext);
        // There is no failure branch: after the cookie is cleared, SUCCESS is always posted for
        // the id stored by logout.
        spUtil.cleanCookie();
        SkipActivityUtil su = new SkipActivityUtil();
        su.skip(ActionEntity.BottomStatus.HOME);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(jsFireResult(resultIdMap.get(1002), "SUCCESS"));
            }
        });
    }

    @JavascriptInterface
    public void backActivity(Long id) {
        // The class must match MainUIActivity exactly, so a subclass finishes instead of going
        // back; the id is unused.
        if (mActivity.getClass() == MainUIActivity.class) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.goBack();
                }
            });
        } else {
            mActivity.finish();
        }
    }

}
