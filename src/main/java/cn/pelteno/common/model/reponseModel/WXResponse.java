/*
 * fastjson bean for the WeChat Pay order. The annotated fields take the lowercase keys WeChat
 * uses, and toJSONString writes those same names back, so the bean both parses and reproduces the
 * paySign shape.
 */
package cn.pelteno.common.model.reponseModel;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat Pay order handed over by the H5 (jsbinding_pay.Pay with "wxpay"); code 0 means the order
 * is ready. The order keys are those of the paySign JSON that ljWebWechatPay reads.
 */
public class WXResponse {

    private int code;
    /**
     * Has no annotation, so the key is appId exactly as written.
     */
    private String appId;
    @JSONField(name = "partnerid")
    private String partnerId;
    @JSONField(name = "prepayid")
    private String prepayId;
    /**
     * package is a Java keyword, so the field needs another name and the annotation maps the key
     * onto it.
     */
    @JSONField(name = "package")
    private String packageValue;
    @JSONField(name = "noncestr")
    private String nonceStr;
    /**
     * Held as a string, so a numeric timestamp in the JSON is written back quoted.
     */
    @JSONField(name = "timestamp")
    private String timeStamp;
    /**
     * Also unannotated, so the key is sign.
     */
    private String sign;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
