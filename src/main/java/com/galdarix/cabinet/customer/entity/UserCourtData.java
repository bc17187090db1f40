/*
 * Serializable fastjson bean for a chosen location: a POI uid, a court name and a district code.
 * Each JSON key is pinned by @JSONField on the field, the getter and the setter, so binding uses
 * the same names whichever member fastjson goes through.
 */
package com.galdarix.cabinet.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserCourtData implements Serializable {
    @JSONField(name = "poiUid")
    private String poiUid;

    @JSONField(name = "courtName")
    private String courtName;

    /**
     * This is a primitive int, so when the key is absent from the JSON the field keeps 0, and 0
     * cannot be told apart from a missing code.
     */
    @JSONField(name = "districtCode")
    private int districtCode;

    @JSONField(name = "poiUid")
    public String getPoiUid() {
        return poiUid;
    }

    @JSONField(name = "poiUid")
    public void setPoiUid(String poiUid) {
        this.poiUid = poiUid;
    }

    @JSONField(name = "courtName")
    public String getCourtName() {
        return courtName;
    }

    @JSONField(name = "courtName")
    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    @JSONField(name = "districtCode")
    public int getDistrictCode() {
        return districtCode;
    }

    @JSONField(name = "districtCode")
    public void setDistrictCode(int districtCode) {
        this.districtCode = districtCode;
    }
}
