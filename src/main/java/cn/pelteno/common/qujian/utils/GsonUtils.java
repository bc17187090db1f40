/*
 * Thin wrapper over one shared Gson instance. fromJson maps to a single class, and jsonToList
 * builds typed lists from a JSON array.
 */
package cn.pelteno.common.qujian.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array into a list of clazz items.
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Parsed as a JsonArray first, then each element separately with clazz. Asking Gson for
        // ArrayList<T> directly would lose T to erasure and yield maps instead of clazz objects.
        for (JsonElement element : sGson.fromJson(json, JsonArray.class)) {
            list.add(sGson.fromJson(element, clazz));
        }
        return list;
    }
}
