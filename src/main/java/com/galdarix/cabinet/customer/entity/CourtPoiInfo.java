/*
 * Carries a nearby-courts response: a code, a desc, a hasMore flag and nearCourtList, which holds
 * PoiResult entries. Each entry combines POI location data (province, city, district, address,
 * lat/lng, title) with court, centre and butler ids, a distance string and a creation time. Fields
 * are public and also have accessors.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.List;

public class CourtPoiInfo implements Serializable {
    public String desc;

    public String code;

    public boolean hasMore;

    public List<PoiResult> nearCourtList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The list accessors are named result while the field is nearCourtList, so bean-style tools
     * see a result property for this list.
     */
    public List<PoiResult> getResult() {
        return nearCourtList;
    }

    public void setResult(List<PoiResult> result) {
        this.nearCourtList = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Non-static inner class: each PoiResult needs an enclosing CourtPoiInfo instance to be
     * created.
     */
    public class PoiResult implements Serializable {

        public String poiDistrict;
        public String poiCity;
        public String poiAddress;
        public String poiProvince;
        public double poiLng;
        public double poiLat;
        public String poiTitle;


        public String centerId;
        public int districtCode;
        public String poiUid;
        public String courtName;

        public String butlerId;
        public String distance;
        public int courtId;
        public String createTime;
    }
}
