/*
 * Serializable record of twenty string fields about one stored parcel: order, box and guizi
 * identifiers, status, timestamps, courier and customer phones, company, location and an open-box
 * key.
 */
package cn.pelteno.common.qujian.entity;

import java.io.Serializable;

public class PackageBoxResult implements Serializable {
    public String id;
    public String orderNo;
    public String boxNo;
    public String guiziNo;
    public String guiziName;
    public String status;
    public String pickTime;
    public String storeTime;
    public String corpType;
    public String tradeWaterNo;
    public String lastUpdateTime;
    /**
     * Flags and times like this are kept as strings, so callers must parse them.
     */
    public String isOverTime;
    public String endTime;
    public String isStoredTime;
    public String courierNo;
    public String courierPhone;
    public String customerPhone;
    public String companyName;
    public String openBoxKey;
    public String location;
}
