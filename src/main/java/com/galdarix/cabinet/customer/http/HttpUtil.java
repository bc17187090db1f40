package com.galdarix.cabinet.customer.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.utils.MessageUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Session and page-notification helpers shared by the account screens.
 */
public class HttpUtil {

    /**
     * Trades the stored refresh token for a new access/refresh token pair and stores them.
     * Without a signed-in user with a refresh token nothing is sent.
     */
    public static void refreshToken() {
        UserInfo userInfo = LeJiaApplication.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getRefreshToken())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", LeJiaApplication.getInstance().getToken());
        params.put("refreshToken", userInfo.getRefreshToken());
        ApiHttpClient.get("https://console.example/member/refresh_token", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject result = JSON.parseObject(new String(responseBody));
                    JSONObject data = result.getJSONObject("data");
                    if (result.getBooleanValue("success") && data != null) {
                        LeJiaApplication.getInstance().updateTokens(data.getString("access_token"), data.getString("refresh_token"));
                    }
                } catch (Exception e) {
                    // Not JSON: the stored tokens stay.
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Tells every bound web page the member's new display name ("登录" once signed out), as the
     * pages' own JsBindingNotificationMemberModify notice does.
     */
    public static void getNickName(Context context, String nickName) {
        JSONObject param = new JSONObject();
        param.put("nickName", nickName);
        JSONObject message = new JSONObject();
        message.put("action", "JsBindingNotificationMemberModify");
        message.put("param", param);
        MessageUtil.notify(message.toJSONString().replace("\\", "\\\\").replace("'", "\\'"));
    }

    /**
     * The open web pages reload the address data (TyhAddressData) after this broadcast.
     */
    public static void sendAddressDataBroadcast(Context context) {
        context.sendBroadcast(new Intent("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST"));
    }
}
