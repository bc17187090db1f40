/*
 * Keeps up to 15 recent search keywords in memory and persists them as a JSON array under one
 * AppConfig key. Adding only touches the in-memory list, so saveHistory must be called to write
 * it. getSearchHistory loads from storage only when no list is in memory yet, and returns null
 * when nothing was saved or added. The newest keyword is at the end.
 */
package com.galdarix.cabinet.customer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galdarix.cabinet.customer.entity.SearchKeyWord;

import java.util.ArrayList;

public class AsSearchHistory {
    public static final String SEARCH_HISTORY = "search_history";
    private static AsSearchHistory sInstance;
    private Context mContext;
    private ArrayList<SearchKeyWord> list;

    public AsSearchHistory(Context context) {
        mContext = context;
    }

    public static AsSearchHistory getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AsSearchHistory(context);
        return sInstance;
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(mContext).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(mContext).get(key);
    }

    public void addSearchHistory(SearchKeyWord his) {
        if (list == null)
            list = new ArrayList<SearchKeyWord>();
        for (int i = 0; i < list.size(); i++) {
            // An entry with equal text is dropped, so searching a keyword again moves it to the
            // end rather than storing it twice.
            if (list.get(i).text.equals(his.text)) {
                list.remove(i);
            }

        }
        // At the limit the oldest entry, at index 0, is evicted; with 15 stored, adding one still
        // leaves 15.
        if (list.size() >= 15) {
            list.remove(0);
        }
        list.add(his);

    }

    public void saveHistory() {
        if (list != null) {
            Gson gson = new Gson();
            String keys = gson.toJson(list);
            setProperty(SEARCH_HISTORY, keys);
        }
    }

    public ArrayList<SearchKeyWord> getSearchHistory() {
        if (list == null) {
            String temp = getProperty(SEARCH_HISTORY);
            if (!TextUtils.isEmpty(temp)) {
                list = (ArrayList<SearchKeyWord>) GsonUtils
                        .jsonToList(temp, SearchKeyWord.class);
                // A stored empty array counts as no history and resets the stored value to an
                // empty string.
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
        setProperty(SEARCH_HISTORY, "");
    }

}
