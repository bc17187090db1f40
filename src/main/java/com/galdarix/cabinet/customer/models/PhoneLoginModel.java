/*
 * Performs three logins: phone with SMS code, phone with password and optional captcha, and
 * third-party account. Each hands a non-empty response body to the Handler given at construction,
 * and each keeps a second what value for transport failure. An empty body is answered with a toast
 * rather than a message, so the caller hears nothing in that case. Every request tags itself with
 * clientType "android", and the two phone-based ones also send a fixed from value.
 */
package com.galdarix.cabinet.customer.models;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.galdarix.cabinet.customer.R;
import cn.pelteno.common.qujian.utils.DialogHelper;
import com.galdarix.common.util.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PhoneLoginModel {

    private Context mContext;
    private Handler mHandler;

    public PhoneLoginModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Signs in with a phone number and verification code by GET; 5005 carries the body and 5006
     * signals failure.
     */
    public void quickLogin(String phone, String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientType", "android");
        params.put("phone", phone);
        params.put("code", code);
        params.put("from", "690");
        client.get("https://console.example/member/simple_login", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int RetCode, Header[] headers, byte[] responseString) {
                DialogHelper.stopProgressDlg();
                String resultStr = new String(responseString);
                if (TextUtils.isEmpty(resultStr)) {
                    AppToast.showShortText(mContext, "登录失败了，请稍后重试");
                } else {
                    mHandler.obtainMessage(5005, resultStr).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5006);
            }

        });
    }

    /**
     * Password login by POST, with results on 5007 and 5008. Each captcha field is added only when
     * non-empty, so a blank value is left out of the request entirely rather than sent.
     */
    public void commonLogin(String phone, String password, String captchaToken, String captchaAnswer) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientType", "android");
        params.put("phone", phone);
        params.put("password", password);
        params.put("from", "690");
        if (!StringUtils.isEmpty(captchaToken)) {
            params.put("captchaToken", captchaToken);
        }
        if (!StringUtils.isEmpty(captchaAnswer)) {
            params.put("captchaAnswer", captchaAnswer);
        }
        client.post("https://console.example/member/member_login", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int RetCode, Header[] headers, byte[] responseString) {
                DialogHelper.stopProgressDlg();
                String resultStr = new String(responseString);
                if (TextUtils.isEmpty(resultStr)) {
                    AppToast.showShortText(mContext, "登录失败了，请稍后重试");
                } else {
                    mHandler.obtainMessage(5007, resultStr).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5008);
            }

        });
    }

    /**
     * Signs in with a third-party account identified by type and openId, also sending the avatar
     * URL and name. No loading dialog is shown on start. A 200 with a non-empty body posts 5025,
     * and a failure posts 5026.
     */
    public void thirdLogin(int type, String openId, String faceUrl, String memberName) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientType", "android");
        params.put("type", type);
        params.put("openId", openId);
        params.put("faceUrl", faceUrl);
        params.put("memberName", memberName);
        client.post("https://console.example/member/third_party_login", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                // Unlike the two phone logins, only HTTP 200 is forwarded here.
                if (200 == statusCode) {
                    String resultStr = new String(responseBody);
                    if (TextUtils.isEmpty(resultStr)) {
                        AppToast.showShortText(mContext, "登录失败了，请稍后重试");
                    } else {
                        mHandler.obtainMessage(5025, resultStr).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5026);
            }
        });
    }
}
