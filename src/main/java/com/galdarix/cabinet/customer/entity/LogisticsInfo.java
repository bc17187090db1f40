/*
 * Public fields for one shipment's carrier name, tracking number, goods image and status text.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

/**
 * Desc: 物流信息
 */
public class LogisticsInfo implements Serializable {

    public String express_name;            //物流运输公司名称
    public String shipping_code;           //物流单号
    public String goods_image;             //物流商品图片
    public String express_status_name;     //物流状态


}
