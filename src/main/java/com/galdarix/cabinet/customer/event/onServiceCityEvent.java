/*
 * Carries one service location as nine values, all set by the constructor and exposed only through
 * getters, so the object does not change after it is created.
 */
package com.galdarix.cabinet.customer.event;

public class onServiceCityEvent {
    private String mProvince;
    private String mCity;//服务城市名称 例如 青岛市
    private String mAddress;//地址全称
    private int mCourtId;//园区信息
    private String mDistrict;//街道
    private int mDistrictCode;//街道编码
    private String mProUid;//服务城市编码
    private double mLat;//地址纬度
    private double mLon;//地址经度

    /**
     * Argument order matters: latitude comes before longitude, and both are doubles, so swapping
     * them still compiles.
     */
    public onServiceCityEvent(String mProvince, String mCity, String mAddress, int mCourtId, String mDistrict, int mDistrictCode, String mProUid, double mLat, double mLon) {
        this.mProvince = mProvince;
        this.mCity = mCity;
        this.mAddress = mAddress;
        this.mCourtId = mCourtId;
        this.mDistrict = mDistrict;
        this.mDistrictCode = mDistrictCode;
        this.mProUid = mProUid;
        this.mLat = mLat;
        this.mLon = mLon;
    }

    /**
     * Getter prefixes vary between getm and get, so check each name when calling.
     */
    public String getmCity() {
        return mCity;
    }

    public String getmAddress() {
        return mAddress;
    }

    public int getmCourtId() {
        return mCourtId;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public int getmDistrictCode() {
        return mDistrictCode;
    }

    public String getProUid() {
        return mProUid;
    }

    public double getLon() {
        return mLon;
    }

    public double getLat() {
        return mLat;
    }

    public String getProvince() {
        return mProvince;
    }


}
