/*
 * Static helpers that build query parameters and send GET requests through ApiHttpClient, handing
 * each response to the caller's handler: one sends login credentials with a fixed user type, and
 * the other marks an order as paid online.
 */
package com.galdarix.cabinet.customer.api;

import com.galdarix.cabinet.customer.http.ApiHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HaierApi {

    /**
     * 登录
     * 
     * @param username
     * @param password
     * @param handler
     */
    public static void login(String username, String password, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", username);
        params.put("password", password);
        // 用户类型
        params.put("userType", 4);
        String loginUrl = "http://203.0.113.10:8050/guizi-app-jiqimao/haier/user/login.json";
        ApiHttpClient.get(loginUrl, params, handler);
    }

    // 更改订单状态为线上支付成功
    public static void modifyOrderPayState(String username, String orderNo, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The username argument is sent under the user_id key.
        params.put("user_id", username);
        params.put("order_no", orderNo);
        ApiHttpClient.get("http://api.shop.example/order/orderpay", params, handler);
    }
}
