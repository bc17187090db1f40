/*
 * Wraps the phone-number requests used by phone settings: whether a number is registered, whether
 * it matches a member id, and binding a new number with a verification code. Each call is an async
 * GET tied to the Context. It posts the raw body, or an empty failure message, to the Handler
 * given at construction, with its own pair of what values. Only the two member-specific calls show
 * the loading dialog and require a 200 status before forwarding.
 */
package com.galdarix.cabinet.customer.models;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.galdarix.cabinet.customer.R;
import cn.pelteno.common.qujian.utils.DialogHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PhoneSettingModel {

    private Context mContext;
    private Handler mHandler;

    public PhoneSettingModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Silent check with no loading dialog. Any success callback forwards the body on 5019 whatever
     * the status, and a failure sends 5020.
     */
    public void checkPhoneExist(String phone) {
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("phone", phone);
        // Passing mContext ties the request to that Context in AsyncHttpClient, so requests made
        // for it can be cancelled together.
        httpClient.get(mContext, "https://console.example/member/check_phone_exist", param, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                String resultStr = new String(responseString);
                mHandler.obtainMessage(5019, resultStr).sendToTarget();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mHandler.sendEmptyMessage(5020);
            }

        });
    }

    /**
     * Binds a phone to the member identified by the token, confirmed by the SMS code sent under
     * "code". 5000 carries a 200 body and 5001 signals failure. Here the caller supplies the
     * token, unlike PayModel, which reads it from the application.
     */
    public void bindUserPhone(String token, String phone, String verifyCode) {
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("token", token);
        param.put("phone", phone);
        param.put("code", verifyCode);
        httpClient.get(mContext, "https://console.example/member/update_phone_by_member_id", param, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String resultStr = new String(responseBody);
                    mHandler.obtainMessage(5000, resultStr).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5001);
            }
        });
    }

    /**
     * Asks whether the phone belongs to the given member id; 200 bodies go to 5002 and failures to
     * 5003.
     */
    public void checkPhoneById(String user_id, String phone) {
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("member_id", user_id);
        param.put("phone", phone);
        httpClient.get(mContext, "https://console.example/member/check_phone_by_member_id", param, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String resultStr = new String(responseBody);
                    mHandler.obtainMessage(5002, resultStr).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5003);
            }
        });
    }
}
