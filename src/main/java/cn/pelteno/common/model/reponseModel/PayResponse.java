/*
 * Plain fastjson bean for the Alipay order. No field carries a @JSONField name, so each JSON key
 * must match its field name exactly, for example orderSn or notifyUrl, and unknown keys are
 * dropped.
 */
package cn.pelteno.common.model.reponseModel;

/**
 * Alipay order handed over by the H5 (jsbinding_pay.Pay with "alipay"); code 0 means the order is
 * ready. AlipayUtils builds the order string from it.
 */
public class PayResponse {

    /**
     * An int, so a reply without code leaves it at 0, which reads the same as an explicit 0.
     */
    private int code;
    private String partner;
    /**
     * Holds the key text exactly as the H5 sent it; this bean does no decoding or checking.
     */
    private String privateKey;
    private String seller;
    /**
     * The sign as received; nothing here computes or checks it.
     */
    private String sign;
    private String productName;
    private String productDetail;
    /**
     * Kept as the text sent, so the amount passes through without floating-point rounding.
     */
    private String orderAmount;
    private String orderSn;
    private String notifyUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
