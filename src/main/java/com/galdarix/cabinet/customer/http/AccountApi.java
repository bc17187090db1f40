package com.galdarix.cabinet.customer.http;

import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestResponse;
import com.galdarix.cabinet.customer.http.entity.GetCaptchaResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Account service of the login and password screens: an app token, then an image captcha
 * authorized with it.
 */
public interface AccountApi {

    @FormUrlEncoded
    @POST("oauth/token")
    Observable<GetAppTokenRequestResponse> getAppToken(@FieldMap Map<String, String> params);

    @GET("captcha")
    Observable<GetCaptchaResponse> getCaptcha(@Header("Authorization") String authorization);
}
