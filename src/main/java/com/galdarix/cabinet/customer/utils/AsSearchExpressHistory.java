/*
 * Keeps up to 10 recent express lookups, each identified by tracking number and company, in memory
 * and persists them as a JSON array under one AppConfig key. addSearchHistory changes only the
 * in-memory list, so saveHistory must follow to write it. getSearchHistory reads storage only
 * while no list is held in memory, so it returns null if nothing was ever saved or added. The
 * newest entry sits at the end of the list.
 */
package com.galdarix.cabinet.customer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galdarix.cabinet.customer.entity.SearchExpressKeyWord;

import java.util.ArrayList;

public class AsSearchExpressHistory {
    public static final String SEARCH_EXPRESS_HISTORY = "search_express_history";
    private static AsSearchExpressHistory sInstance;
    private Context mContext;
    private ArrayList<SearchExpressKeyWord> list;

    public AsSearchExpressHistory(Context context) {
        mContext = context;
    }

    /**
     * Keeps the context from the first call; contexts passed later are ignored.
     */
    public static AsSearchExpressHistory getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AsSearchExpressHistory(context);
        return sInstance;
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(mContext).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(mContext).get(key);
    }

    public void addSearchHistory(SearchExpressKeyWord his) {
        if (list == null)
            list = new ArrayList<SearchExpressKeyWord>();
        for (int i = 0; i < list.size(); i++) {
            // An entry matches only when both the tracking number and the company name are equal,
            // so re-adding it moves it to the end instead of duplicating it.
            if (list.get(i).expressNum.equals(his.expressNum)
                    && list.get(i).companyName.equals(his.companyName)) {
                list.remove(i);
            }

        }
        // Caps the list at 10: with 10 entries, the oldest one at index 0 is removed before the
        // new one is appended.
        if (list.size() >= 10) {
            list.remove(0);
        }
        list.add(his);

    }

    public void saveHistory() {
        if (list != null) {
            Gson gson = new Gson();
            String keys = gson.toJson(list);
            setProperty(SEARCH_EXPRESS_HISTORY, keys);
        }
    }

    public ArrayList<SearchExpressKeyWord> getSearchHistory() {
        if (list == null) {
            String temp = getProperty(SEARCH_EXPRESS_HISTORY);
            if (!TextUtils.isEmpty(temp)) {
                list = (ArrayList<SearchExpressKeyWord>) GsonUtils
                        .jsonToList(temp, SearchExpressKeyWord.class);
                // A stored empty array is treated as no history and resets the key to an empty
                // string.
                if (list.size() <= 0) {
                    clearSearchHistory();
                }
            }
        }
        return list;
    }

    public void clearSearchHistory() {
        if (list != null)
            list.clear();
        setProperty(SEARCH_EXPRESS_HISTORY, "");
    }

}
