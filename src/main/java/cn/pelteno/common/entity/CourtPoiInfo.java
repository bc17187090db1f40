/*
 * Holds a list of nearby points of interest plus a code, a description and a hasMore flag, as a
 * Serializable data object with no logic of its own.
 */
package cn.pelteno.common.entity;

import java.io.Serializable;
import java.util.List;

public class CourtPoiInfo implements Serializable {
    public List<PoiResult> nearCourtList;
    public String desc;
    public String code;
    public boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * getResult and setResult read and write nearCourtList, so bean-style accessors expose the
     * list as "result" while the public field keeps the name nearCourtList.
     */
    public List<PoiResult> getResult() {
        return nearCourtList;
    }

    public void setResult(List<PoiResult> nearCourtList) {
        this.nearCourtList = nearCourtList;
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
     * PoiResult is a non-static inner class, so each instance needs an enclosing CourtPoiInfo, and
     * serializing it also serializes that outer object.
     */
    public class PoiResult implements Serializable {
        public String centerId;
        public double poiLat;
        public double poiLng;
        public String courtName;
        public String butlerId;
        public String poiProvince;
        public String poiCity;
        public int courtId;
        public String createTime;
        public int districtCode;
        public String poiDistrict;
        public String poiTitle;
        public String poiAddress;
        public String distance;
        public String poiUid;
    }
}
