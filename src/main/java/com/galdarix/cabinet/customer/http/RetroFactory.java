package com.galdarix.cabinet.customer.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the account screens. The cabinet and work-order services are those of
 * cn.pelteno.common.http.RetroFactory.
 */
public class RetroFactory {

    private static final String ACCOUNT_BASE_URL = "https://console.example/";

    private static AccountApi sAccountApi;

    public static synchronized AccountApi getHaierInstance() {
        if (sAccountApi == null) {
            // The calls run where the caller subscribes (Schedulers.io()).
            sAccountApi = new Retrofit.Builder()
                    .baseUrl(ACCOUNT_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AccountApi.class);
        }
        return sAccountApi;
    }
}
