package cn.pelteno.common.qujian.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

    /**
     * The cabinet server's state code, "infoCode": 200 data, 201 no data, 500 failure, 504 end.
     * A body that is not a JSON object, or has no code, counts as 500.
     */
    public static int getStateFromServer(String json) {
        try {
            return new JSONObject(json).optInt("infoCode", 500);
        } catch (JSONException e) {
            return 500;
        }
    }

    /**
     * The shop API's state code, "state": 2002 done, 2001 failed. A body that is not a JSON
     * object, or has no state, counts as 2001.
     */
    public static int getState(String json) {
        try {
            return new JSONObject(json).optInt("state", 2001);
        } catch (JSONException e) {
            return 2001;
        }
    }

    /**
     * The shop server's state code, "state": 1001 done. A body that is not a JSON object, or has
     * no state, counts as 2001.
     */
    public static int getStateFromJdbServer(String json) {
        return getState(json);
    }

    /**
     * The order counts of the shop's "ordercount" reply: its "result" array of numbers, one per
     * order state in the server's order; empty when the body has no such array.
     */
    public static ArrayList<Integer> getOrderCount(String json) {
        ArrayList<Integer> counts = new ArrayList<>();
        try {
            JSONArray result = new JSONObject(json).getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                counts.add(result.optInt(i));
            }
        } catch (JSONException e) {
            // No counts to read.
        }
        return counts;
    }

    /**
     * A Weibo profile (the JSON text of the sign-in data's "result") as "openId" (its idstr) and
     * "name"; empty when the text is not a JSON object.
     */
    public static Map<String, String> getUserInfo(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject profile = new JSONObject(json);
            map.put("openId", profile.optString("idstr"));
            map.put("name", profile.optString("name"));
        } catch (JSONException e) {
            // Not a profile: nothing to read.
        }
        return map;
    }
}
