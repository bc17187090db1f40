/*
 * Plain holder for two strings, captcha_token and captcha_image, each read and written through a
 * getter and setter; unlike the response classes beside it, it does not extend BaseResponse.
 */
package com.galdarix.cabinet.customer.http.entity;

/**
 * Description: 获取验证码接口返回<p>
 */

public class GetCaptchaResponse {
    String captcha_token;
    String captcha_image;

    public String getCaptcha_token() {
        return captcha_token;
    }

    public void setCaptcha_token(String captcha_token) {
        this.captcha_token = captcha_token;
    }

    public String getCaptcha_image() {
        return captcha_image;
    }

    public void setCaptcha_image(String captcha_image) {
        this.captcha_image = captcha_image;
    }
}
