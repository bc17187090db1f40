/*
 * Holds the nearby-cabinet query (token, distance, disYn and coordinates) as strings and builds
 * the query map in generateMap. The static put helper here is package-visible and is also used by
 * GetFullGuiziForSearchRequest, so changing its rule changes both requests.
 */
package cn.pelteno.common.qujian.http.entity;

import java.util.HashMap;
import java.util.Map;

public class GetNearyBoxRequest {
    String token;
    String distance;
    String disYn;
    String longitude;
    String latitude;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDisYn(String disYn) {
        this.disYn = disYn;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The query parameters; a value that was never set is left out.
     */
    public Map<String, String> generateMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "token", token);
        put(map, "distance", distance);
        put(map, "disYn", disYn);
        put(map, "longitude", longitude);
        put(map, "latitude", latitude);
        return map;
    }

    /**
     * Adds the pair only when value is non-null. An empty string still counts as a value and is
     * sent. A repeated key overwrites, but each generateMap uses distinct keys.
     */
    static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
