/*
 * Turns an AMap fix into the JSON the H5 reads.
 */
package cn.pelteno.common.model;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;

/**
 * An AMap (Gaode) position as handed to the H5: {"longitude":"…","latitude":"…"}.
 */
public class GaoEntity {

    private String longitude;
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * String.valueOf keeps each double's full text, e.g. 120.15 gives "120.15"; fastjson writes
     * the fields through the getters.
     */
    public static String parse(AMapLocation location) {
        GaoEntity entity = new GaoEntity();
        entity.longitude = String.valueOf(location.getLongitude());
        entity.latitude = String.valueOf(location.getLatitude());
        return JSON.toJSONString(entity);
    }
}
