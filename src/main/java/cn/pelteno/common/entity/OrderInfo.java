package cn.pelteno.common.entity;

/**
 * Plain order holder. No setter validates or converts its input, so every field is exactly what
 * the caller last set.
 */
public class OrderInfo {
    private String buyerId; // 购物者ID，用于切割不同购物者的购物车，选填
    private String orderSn; //系统自定义订单号
    private String tradeSn; //支付系统 (银生宝)返回的交易流水号，便于后期异常情况查询。
    private String orderName; //系统自定义交易名称(与app端对应)，便于微信支付宝端交易展示,选填
    private String orderDesc; //订单描述，可放置商家信息等，选填
    /**
     * Held as a binary double. Round or format before comparing or displaying, since 0.1 + 0.2
     * yields 0.30000000000000004.
     */
    private double orderAmount; //订单实付金额
    /**
     * A new instance starts at 0, which in the list above means "order generated". Values outside
     * 0–5 are stored as given.
     */
    private int orderStatus; //订单状态: 0: 订单生成 1：交易中 2：待发货 3：已发货 4：交易成功 5：交易关闭
    private String createTime; //订单生成时间，便于查询统计
    private String orderChannel; //订单渠道，对应快速支付表ChannelCode的值
    private String syncUrl; //前台同步地址
    private String alipayAsyncUrl; //支付宝异步回调地址
    private String wxpayAsyncUrl; //微信异步回调地址
    private String cancelUrl; //支付异常取消地址，选填
    private String notificationUrl; //账单系统取消订单通知接口地址

    /**
     * Leaves every String null, orderAmount 0.0 and orderStatus 0 until the setters run.
     */
    public OrderInfo() {
    }

    /**
     * 设置 购物者ID，用于切割不同购物者的购物车，选填
     * @param buyerId
     */
    public void setBuyerId(String buyerId){
        this.buyerId = buyerId;
    }
    /**
     * 获取 订单购物者ID，用于切割不同购物者的购物车，选填
     * @return
     */
    public String getBuyerId(){
        return buyerId;
    }

    /**
     * 设置 系统自定义订单号
     * @param orderSn
     */
    public void setOrderSn(String orderSn){
        this.orderSn = orderSn;
    }
    /**
     * 获取 系统自定义订单号
     * @return
     */
    public String getOrderSn(){
        return orderSn;
    }

    /**
     * 设置 支付系统 (银生宝)返回的交易流水号，便于后期异常情况查询。
     * @param tradeSn
     */
    public void setTradeSn(String tradeSn){
        this.tradeSn = tradeSn;
    }

    /**
     * 获取 支付系统 (银生宝)返回的交易流水号，便于后期异常情况查询。
     * @return
     */
    public String getTradeSn(){
        return tradeSn;
    }

    /**
     * 设置 系统自定义交易名称(与app端对应)，便于微信支付宝端交易展示,选填
     * @param orderName
     */
    public void setOrderName(String orderName){
        this.orderName = orderName;
    }
    /**
     * 获取 系统自定义交易名称(与app端对应)，便于微信支付宝端交易展示,选填
     * @return
     */
    public String getOrderName(){
        return orderName;
    }

    /**
     * 设置 订单描述，可放置商家信息等，选填
     * @param orderDesc
     */
    public void setOrderDesc(String orderDesc){
        this.orderDesc = orderDesc;
    }
    /**
     * 获取 订单描述，可放置商家信息等，选填
     * @return
     */
    public String getOrderDesc(){
        return orderDesc;
    }

    /**
     * 设置 订单实付金额
     * @param orderAmount
     */
    public void setOrderAmount(double orderAmount){
        // Negative, zero or NaN amounts are accepted and stored unchanged.
        this.orderAmount = orderAmount;
    }

    /**
     * 获取 订单实付金额
     * @return
     */
    public double getOrderAmount(){
        return orderAmount;
    }

    /**
     * 设置 订单状态: 0: 订单生成 1：交易中 2：待发货 3：已发货 4：交易成功 5：交易关闭
     * @param orderStatus
     */
    public void setOrderStatus(int orderStatus){
        // Accepts any int; nothing here limits the value to the six listed states.
        this.orderStatus = orderStatus;
    }

    /**
     * 获取 订单状态: 0: 订单生成 1：交易中 2：待发货 3：已发货 4：交易成功 5：交易关闭
     * @return
     */
    public int getOrderStatus(){
        return orderStatus;
    }
    /**
     * 设置 订单生成时间，便于查询统计
     * @param createTime
     */
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }

    /**
     * 获取 订单生成时间，便于查询统计
     * @return
     */
    public String getCreateTime(){
        return createTime;
    }
    /**
     * 设置 订单渠道，对应快速支付表ChannelCode的值
     * @param orderChannel
     */
    public void setOrderChannel(String orderChannel){
        this.orderChannel = orderChannel;
    }
    /**
     * 获取 订单渠道，对应快速支付表ChannelCode的值
     * @return
     */
    public String getOrderChannel(){
        return orderChannel;
    }

    /**
     * 设置 前台同步地址
     * @param syncUrl
     */
    public void setSyncUrl(String syncUrl){
        this.syncUrl = syncUrl;
    }
    /**
     * 获取 前台同步地址
     * @return
     */
    public String getSyncUrl(){
        return syncUrl;
    }

    /**
     * 设置 支付宝异步回调地址
     * @param alipayAsyncUrl
     */
    public void setAlipayAsyncUrl(String alipayAsyncUrl){
        this.alipayAsyncUrl = alipayAsyncUrl;
    }

    /**
     * 获取 支付宝异步回调地址
     * @return
     */
    public String getAlipayAsyncUrl(){
        return alipayAsyncUrl;
    }

    /**
     * 设置 微信异步回调地址
     * @param wxpayAsyncUrl
     */
    public void setWxpayAsyncUrl(String wxpayAsyncUrl){
        this.wxpayAsyncUrl = wxpayAsyncUrl;
    }
    /**
     * 获取 微信异步回调地址
     * @return
     */
    public String getWxpayAsyncUrl(){
        return wxpayAsyncUrl;
    }
    /**
     * 设置 支付异常取消地址，选填
     * @param cancelUrl
     */
    public void setCancelUrl(String cancelUrl){
        this.cancelUrl = cancelUrl;
    }
    /**
     * 获取 支付异常取消地址，选填
     * @return
     */
    public String getCancelUrl(){
        return cancelUrl;
    }

    /**
     * 设置 账单系统取消订单通知接口地址
     * @param notificationUrl
     */
    public void setNotificationUrl(String notificationUrl){
        this.notificationUrl = notificationUrl;
    }
    /**
     * 获取 账单系统取消订单通知接口地址
     * @return
     */
    public String getNotificationUrl(){
        return notificationUrl;
    }

}
