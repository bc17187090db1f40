/*
 * Stores up to 10 recently chosen addresses as a single string in AppConfig, newest first. Each
 * entry joins name, city, district and an optional address with the separators ->, --> and --->.
 * Every entry is terminated by *, so parts must not contain * because reading splits on it.
 */
package com.galdarix.cabinet.customer.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class AsSearchCityHistory {
    public static final String SEARCH_CITY_ISTORY = "search_city_history";
    private static AsSearchHistory INSTANCE;
    private Context mContext;

    public AsSearchCityHistory(Context context) {
        mContext = context;
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(mContext).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(mContext).get(key);
    }

    /**
     * Clears the history by writing an empty string, which getSearchHistory reads as no entries.
     */
    public void removeProperty() {
        setProperty(SEARCH_CITY_ISTORY, "");
    }

    public void setSearchHistory(String name, String cityName, String districtName, String addressData) {
        String current_history = "";
        if (!TextUtils.isEmpty(addressData)) {
            // For name A, city B, district C and address D the entry is A->B-->C--->D; with no
            // address it stops at A->B-->C.
            current_history = name + "->" + cityName + "-->" + districtName + "--->" + addressData;
        } else {
            current_history = name + "->" + cityName + "-->" + districtName;
        }
        ArrayList<String> list_history = new ArrayList<>();
        String history = getProperty(SEARCH_CITY_ISTORY);
        int one = 0;
        // The new entry goes first, followed by the stored entries in order with any identical
        // copy skipped, so choosing an address again moves it to the front.
        list_history.add(current_history);
        if (!TextUtils.isEmpty(history)) {
            while (true) {
                // Only text followed by a * is collected; anything after the last * is ignored.
                int two = history.indexOf("*", one);
                if (two > -1) {
                    if (!current_history.equals(history.substring(one, two))) {
                        list_history.add(history.substring(one, two));
                    }
                    one = two + 1;
                } else {
                    break;
                }
            }
        }
        String history1 = "";
        for (int i = 0; i < list_history.size(); ++i) {
            // At most the first 10 entries are written, each followed by *. For example, 10 stored
            // plus 1 new saves 10 and drops the oldest.
            if (i < 10) {
                history1 += list_history.get(i) + "*";
            }
        }
        setProperty(SEARCH_CITY_ISTORY, history1);
    }

    public ArrayList<String> getSearchHistory() {
        ArrayList<String> his = new ArrayList<>();
        int one = 0;
        String history = getProperty(SEARCH_CITY_ISTORY);
        // An empty or missing value yields an empty list, never null.
        if (TextUtils.isEmpty(history)) {
            return his;
        }
        while (true) {
            int two = history.indexOf("*", one);
            if (two > -1) {
                his.add(history.substring(one, two));
                one = two + 1;
            } else {
                return his;
            }
        }
    }


}
