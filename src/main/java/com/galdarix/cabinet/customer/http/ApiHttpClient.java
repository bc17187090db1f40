/*
 * Static holder for one shared AsyncHttpClient. get and post pass straight through to it, so
 * setHttpClient must run before either, or they throw NullPointerException on the null client.
 */
package com.galdarix.cabinet.customer.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app-wide AsyncHttpClient, set once by LeJiaApplication.
 */
public class ApiHttpClient {

    private static AsyncHttpClient sClient;

    public static void setHttpClient(AsyncHttpClient client) {
        sClient = client;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        sClient.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        sClient.post(url, params, handler);
    }
}
