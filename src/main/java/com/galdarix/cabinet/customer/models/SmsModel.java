package com.galdarix.cabinet.customer.models;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.StringUtils;
import com.galdarix.common.util.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * SMS verification codes. type says what the code is for: 0 password reset, 1 quick login, 2 phone
 * binding, 3 phone change, 10 payment. The reply body (SmsEntity JSON) reaches mHandler as 5004.
 */
public class SmsModel {

    private Context mContext;
    private Handler mHandler;

    public SmsModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void sendSMS(int type, String phone) {
        sendSMS(type, phone, null, null);
    }

    /**
     * The image captcha fields are sent only when given, as the login and reset screens do.
     */
    public void sendSMS(int type, String phone, String captchaToken, String captchaAnswer) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        if (!StringUtils.isEmpty(captchaToken)) {
            params.put("captchaToken", captchaToken);
        }
        if (!StringUtils.isEmpty(captchaAnswer)) {
            params.put("captchaAnswer", captchaAnswer);
        }
        client.get(mContext, "https://console.example/member/send_sms", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mHandler.obtainMessage(5004, new String(responseBody)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppToast.showShortText(mContext, "验证码发送失败，请稍后重试");
            }
        });
    }
}
