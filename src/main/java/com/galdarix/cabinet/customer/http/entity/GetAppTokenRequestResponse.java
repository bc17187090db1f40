package com.galdarix.cabinet.customer.http.entity;

/**
 * Reply of the app token request: the captcha call is authorized with "token_type access_token".
 */
public class GetAppTokenRequestResponse {
    String access_token;
    String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
