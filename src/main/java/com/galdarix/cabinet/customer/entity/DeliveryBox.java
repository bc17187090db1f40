/*
 * Serializable state of one box: box number, package status code, delivered time, trade and
 * tracking numbers, and customer mobile.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class DeliveryBox implements Serializable {

    public int boxNo;
    public int packageStatus;
    public String deliveredTime;
    public String tradeWaterNo;
    public String customerMobile;
    public String trackingNo;
}
