/*
 * Stores and reads app settings in a private SharedPreferences file, by default "user_sp", under
 * the key constants declared here. Plain values go in as strings, ints or booleans; a list of
 * LastIconPlate is turned into JSON by Gson and stored as one string. The save methods each open a
 * fresh editor and commit it synchronously, while cleanCookie and clean reuse the editor made in
 * the constructor. The no-argument constructor sets neither field, so only the Context
 * constructors give an instance whose methods can reach the preferences.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdarix.cabinet.customer.models.LastIconPlate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SPUtil {
    public final static String SP_NAME_USER = "user_sp";// 用户基本信息文件名
    public final static String SP_LOCALSTORAGE_DATA = "SP_LOCALSTORAGE_DATA";// localstorage数据
    public final static String SP_COURT_ID = "SP_COURT_ID";// 当前所处的小区id
    public final static String SP_GUIZIINFO = "SP_GUIZIINFO";// 用户柜子列表
    public final static String SP_USERINFO = "SP_USERINFO"; // 用户数据
    public final static String SP_ADMININFO = "SP_ADMININFO";// 管理员数据
    public final static String SP_MENUINFO = "SP_MENUINFO";// 菜单数据

    public final static String SP_BOX_SLIDE_CATCH = "SP_BOX_SLIDE_CATCH";
    public final static String SP_HOME_SLIDE_CATCH = "SP_HOME_SLIDE_CATCH";
    public final static String SP_HOME_CATCH = "SP_HOME_CATCH";
    public final static String SP_HOME_PRODUCT_CATCH = "SP_HOME_PRODUCT_CATCH";
    public final static String SP_NEW_VERSION = "SP_NEW_VERSION";// 新版本

    public final static String SP_IS_FIRST_RECORD_STATE = "SP_IS_FIRST_RECORD_STATE";// 是否第一次录制状态

    public final static String SP_USER_UNLOGIN_SHOP_CART_COUNT = "SP_USER_UNLOGIN_SHOP_CART_COUNT";// 用户未登陆时的购物车数量

    public final static String SP_ZIP_STATE = "SP_ZIP_STATE";

    public final static String SP_PAGE_ID = "SP_PAGE_ID";// 统计的上一页面id

    public final static String SP_USER_ADDRESS = "SP_USER_ADDERSS"; // 用户地址
    public final static String SP_USER_LOCATION_ADDS = "SP_USER_LOCATION_ADDS"; // 用户定位的地址
    public final static String SP_USER_LAT = "SP_USER_LAT"; // 用户定位的纬度
    public final static String SP_USER_LON = "SP_USER_LON"; // 用户定位的经度
    public final static String SP_USER_LOCATION_CITY = "SP_USER_LOCATION_CITY"; // 用户定位的城市
    public final static String SP_USER_CITY = "SP_USER_CITY"; // 用户所在城市
    public final static String SP_MENU_OPTIONS = "SP_MENU_OPTIONS"; // 菜单选项

    /**
     * Set once by a Context constructor and read by every getter and save method.
     */
    SharedPreferences preferences;
    /**
     * Only cleanCookie and clean write through this shared editor.
     */
    SharedPreferences.Editor editor;

    public SPUtil() {
    }

    public SPUtil(Context mContext) {
        preferences = mContext.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Lets callers pick another preferences file by name, still in private mode.
     */
    public SPUtil(Context mContext, String spName) {
        preferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * commit blocks until the write finishes, and its result is dropped here.
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void save(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void save(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Unlike the other save methods, this one returns commit's result, so callers can tell whether
     * the list was written. The TypeToken keeps the element type, which is lost from List at
     * runtime.
     */
    public boolean save(String key, List<LastIconPlate> dataList) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(dataList, new TypeToken<List<LastIconPlate>>() {
        }.getType());
        editor.putString(key, strJson);
        return editor.commit();
    }

    public List<LastIconPlate> getList(String key) {
        // If the key is missing the string is empty. Gson returns null for empty input, which
        // is turned back into an empty list before returning.
        String strJson = preferences.getString(key, "");
        Gson gson = new Gson();
        List<LastIconPlate> dataList = new ArrayList<LastIconPlate>();
        // Malformed JSON throws before the assignment, so dataList keeps the empty list made
        // above.
        try {
            dataList = gson.fromJson(strJson, new TypeToken<List<LastIconPlate>>() {
            }.getType());
        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        return dataList != null ? dataList : new ArrayList<LastIconPlate>();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * The default "" covers a missing key, and the null check covers a stored null.
     */
    public String getCookie() {
        String cookie = preferences.getString(SP_LOCALSTORAGE_DATA, "");
        if (cookie == null) {
            return "";
        }
        return cookie;
    }

    public String getPageId() {
        // "0" stands for no page recorded yet.
        return preferences.getString(SP_PAGE_ID, "0");
    }

    public void savePageId(String pageId) {
        save(SP_PAGE_ID, pageId);
    }

    /**
     * Writes null for the key and commits only when the key already exists, so a missing key
     * causes no write.
     */
    public void cleanCookie() {
        if (preferences.contains(SP_LOCALSTORAGE_DATA)) {
            editor.putString(SP_LOCALSTORAGE_DATA, null);
            editor.commit();
        }
    }

    /**
     * Removes the key and commits only when it exists; a missing name is ignored.
     */
    public void clean(String name) {
        if (preferences.contains(name)) {
            editor.remove(name);
            editor.commit();
        }
    }
}
