/*
 * Mutable holder for one order: buyer, order and trade numbers, name, description, amount, status,
 * creation time and channel, plus five URLs for sync return, two payment async callbacks, cancel
 * and notification. Each setter stores its value unchanged and each getter returns it, with no
 * checks or derived values. Unlike most of its neighbors, it does not implement Serializable.
 */
package com.galdarix.cabinet.customer.entity;

/**
 * Desc: 订单信息
 */
public class OrderInfo {

    private String buyerId;
    /**
     * orderSn and tradeSn are independent strings, and no link between them is enforced here.
     */
    private String orderSn;
    private String tradeSn;
    private String orderName;
    private String orderDesc;
    /**
     * This is a binary double, so sums can drift (0.1 + 0.2 gives 0.30000000000000004), and any
     * rounding for display or payment is up to the callers.
     */
    private double orderAmount;
    /**
     * This is a primitive int, so it reads 0 until it is set; the shown code assigns no meaning to
     * any value.
     */
    private int orderStatus;
    /**
     * Kept as text exactly as given, with no parsing or format check.
     */
    private String createTime;
    private String orderChannel;
    private String syncUrl;
    /**
     * Alipay and WeChat Pay each get their own async URL, and setting one never fills the other.
     */
    private String alipayAsyncUrl;
    private String wxpayAsyncUrl;
    private String cancelUrl;
    private String notificationUrl;

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setTradeSn(String tradeSn) {
        this.tradeSn = tradeSn;
    }

    public String getTradeSn() {
        return tradeSn;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setAlipayAsyncUrl(String alipayAsyncUrl) {
        this.alipayAsyncUrl = alipayAsyncUrl;
    }

    public String getAlipayAsyncUrl() {
        return alipayAsyncUrl;
    }

    public void setWxpayAsyncUrl(String wxpayAsyncUrl) {
        this.wxpayAsyncUrl = wxpayAsyncUrl;
    }

    public String getWxpayAsyncUrl() {
        return wxpayAsyncUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }
}
