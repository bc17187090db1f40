package com.galdarix.cabinet.customer.http;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import cn.pelteno.common.container.MessageUtil;

/**
 * Session and page-notification helpers shared by the account screens, and the shop calls of the
 * H5 host (cart count, share reports).
 */
public class HttpUtil {

    private static final String SHOP_API = "http://api.shop.example/v4/index.php?";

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
        ApiHttpClient.get("https://console.example/member/refresh_token", params, new QuietHandler() {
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
        // MessageUtil escapes the text for the page's script itself.
        MessageUtil.notify(message.toJSONString());
    }

    /**
     * The open web pages reload the address data (TyhAddressData) after this broadcast.
     */
    public static void sendAddressDataBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST"));
    }

    /**
     * Reads the signed-in member's cart count from the shop into LeJiaApplication.setCartTotal after
     * the H5 cart changed. Signed out there is no server cart: the page's own count
     * (setUnLoginCartTotal) stands.
     */
    public static void getShopCartTotal() {
        String memberId = LeJiaApplication.getInstance().getMemberId();
        if (memberId == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("user_id", memberId);
        ApiHttpClient.get("http://api.shop.example/cart/carttotal", params, new QuietHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject result = JSON.parseObject(new String(responseBody));
                    if (result.getIntValue("state") == 1001) {
                        LeJiaApplication.getInstance().setCartTotal(result.getJSONObject("result").getIntValue("total"));
                    }
                } catch (Exception e) {
                    // Not JSON: the count stays.
                }
            }
        });
    }

    /** A product page shared to QZone. */
    public static void qqShareSucess() {
        reportShare("QZONE");
    }

    /** A product page shared to a WeChat friend. */
    public static void inviteWeixinFriendSucess() {
        reportShare("WEIXIN");
    }

    /** A product page shared to WeChat Moments. */
    public static void weixinShareSucess() {
        reportShare("WEIXIN_CIRCLE");
    }

    /** A coupon of this template shared: the shop grants it to the member. */
    public static void inviteIncreaseSuccess(String couponTemplateCode) {
        RequestParams params = memberParams();
        if (params != null) {
            params.put("coupon_template_code", couponTemplateCode);
            ApiHttpClient.post(SHOP_API + "act=member&op=invite_increase", params, new QuietHandler());
        }
    }

    private static void reportShare(String platform) {
        RequestParams params = memberParams();
        if (params != null) {
            params.put("platform", platform);
            ApiHttpClient.post(SHOP_API + "act=member&op=share_success", params, new QuietHandler());
        }
    }

    /** member_id and token of the signed-in member; null when signed out (nothing to report). */
    private static RequestParams memberParams() {
        String memberId = LeJiaApplication.getInstance().getMemberId();
        String token = LeJiaApplication.getInstance().getToken();
        if (memberId == null || token == null) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("member_id", memberId);
        params.put("token", token);
        return params;
    }

    /**
     * Ignores the answer: a failed call changes nothing, and the share screens go on whatever the
     * shop answers a report.
     */
    private static class QuietHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }
}
