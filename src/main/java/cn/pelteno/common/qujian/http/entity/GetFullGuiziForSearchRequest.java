/*
 * Holds the cabinet search parameters and turns them into a query map through generateMap. It uses
 * GetNearyBoxRequest.put for every entry, so both request types follow the same rule for values
 * that were never set.
 */
package cn.pelteno.common.qujian.http.entity;

import java.util.HashMap;
import java.util.Map;

public class GetFullGuiziForSearchRequest {
    String cityName;
    String searchContext;
    String gladEyeKey;
    String latitude;
    String longitude;
    String token;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setSearchContext(String searchContext) {
        this.searchContext = searchContext;
    }

    public void setGladEyeKey(String gladEyeKey) {
        this.gladEyeKey = gladEyeKey;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The query parameters; a value that was never set is left out.
     */
    public Map<String, String> generateMap() {
        // A new HashMap on each call, so the caller may change the result without touching this
        // object, and entry order is not fixed.
        Map<String, String> map = new HashMap<>();
        // Only null is skipped. For example, cityName "A", searchContext "" and token "t", with
        // the rest unset, give three entries: the empty search text is still sent. Setting a field
        // back to null drops it from the next map.
        GetNearyBoxRequest.put(map, "cityName", cityName);
        GetNearyBoxRequest.put(map, "searchContext", searchContext);
        GetNearyBoxRequest.put(map, "gladEyeKey", gladEyeKey);
        GetNearyBoxRequest.put(map, "latitude", latitude);
        GetNearyBoxRequest.put(map, "longitude", longitude);
        GetNearyBoxRequest.put(map, "token", token);
        return map;
    }
}
