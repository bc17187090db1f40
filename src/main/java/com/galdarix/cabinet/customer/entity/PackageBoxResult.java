/*
 * Record for one parcel held in a box: order and trade numbers, box and open key, phones, store
 * and pick times, status, location, company and fee flags, all stored as public strings.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class PackageBoxResult implements Serializable {
    public String orderNo ;
    public String tradeWaterNo ;
    public String boxNo ;
    public String openBoxKey ;
    public String courierNo ;
    public String customerPhone ;
    public String courierPhone ;
    /**
     * Times are plain strings that are never parsed here, so any ordering or overdue check has to
     * parse them first.
     */
    public String storeTime ;
    public String pickTime ;
    public String status ;
    public String lastUpdateTime ;
    public String companyName;
    public String location;    //物流网点名称
    public String id;
    public String corpType;
    public String endTime;
    public String isOverTime;  //超期是否需要缴费
    public String isStoredTime; //是否计费
    public String guiziNo;
    public String guiziName;


}
