package cn.pelteno.common.qujian.utils;

import org.json.JSONException;
import org.json.JSONObject;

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
}
