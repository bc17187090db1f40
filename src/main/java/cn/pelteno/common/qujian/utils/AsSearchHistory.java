/*
 * Free-text search keywords follow the same pattern: up to fifteen SearchKeyWord entries are held
 * in memory, loaded lazily from AppConfig JSON by getSearchHistory, changed by addSearchHistory
 * and persisted only by saveHistory. Newest entries are at the end.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.pelteno.common.qujian.entity.SearchKeyWord;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AsSearchHistory {

    public  static final String SEARCH_HISTORY = "search_history";
    private static AsSearchHistory sInstance;
    private Context mContext;
    public AsSearchHistory(Context context){
        mContext = context;
    }

    private ArrayList<SearchKeyWord> list;

    public static AsSearchHistory getInstance(Context context) {
        if (sInstance ==null){
            sInstance = new AsSearchHistory(context);
        }
        return sInstance;
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(mContext).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(mContext).get(key);
    }


    /**
     * Matching is on text alone, so a repeated search moves to the end. When fifteen entries are
     * already held the oldest is dropped first: adding a new keyword to a full list removes index
     * 0 and the list stays at 15.
     */
    public void addSearchHistory(SearchKeyWord keyWord) {
        if (list==null){
            list= new ArrayList<SearchKeyWord>();
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).text.equals(keyWord.text)) {
                list.remove(i);
            }
        }
        if (list.size() >= 15) {
            list.remove(0);
        }
        list.add(keyWord);

    }

    public void saveHistory(){
        if(list==null){
            return;
        }
        String result=new Gson().toJson(list);
        // The literal key equals SEARCH_HISTORY, so getSearchHistory reads what is written here.
        this.setProperty("search_history", result);
    }

    /**
     * Returns null when nothing has been stored and nothing added.
     */
    public ArrayList<SearchKeyWord> getSearchHistory() {
        if(list==null){
            String result = this.getProperty(SEARCH_HISTORY);
            if (!TextUtils.isEmpty(result)) {
                list = GsonUtils.jsonToList(result,SearchKeyWord.class);
                if (list.size() <= 0) {
                    clearSearchHistory();
                }
            }
        }
        return list;
    }

    public void clearSearchHistory() {
        list.clear();
        this.setProperty(SEARCH_HISTORY, "");
    }
}
