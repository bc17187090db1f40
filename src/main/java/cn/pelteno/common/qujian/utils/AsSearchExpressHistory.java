/*
 * Holds recent express lookups, each an express number with a company name, in a list in memory
 * that is saved to AppConfig as a JSON array. getSearchHistory loads the list lazily from storage,
 * addSearchHistory changes it, and only saveHistory persists it. Call getSearchHistory before
 * adding: otherwise addSearchHistory starts from an empty list and a later save replaces what was
 * stored. The oldest entries sit at the front and the newest at the end.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.pelteno.common.qujian.entity.SearchExpressKeyWord;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AsSearchExpressHistory {

    private static AsSearchExpressHistory sInstance;
    public  static final String SEARCH_EXPRESS_HISTORY = "search_express_history";
    private Context mContext;

    public AsSearchExpressHistory (Context context){
        mContext=context;
    }

    private ArrayList<SearchExpressKeyWord> list;

    /**
     * The shared instance keeps the first context it was given.
     */
    public static AsSearchExpressHistory getInstance(Context context) {
        if (sInstance==null){
            sInstance=new AsSearchExpressHistory(context);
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
     * An entry with the same number and company is removed so the new one moves to the end. If ten
     * remain, the oldest at index 0 is dropped, so the list holds at most ten.
     */
    public void addSearchHistory(SearchExpressKeyWord keyWord) {
        if (list==null){
            list= new ArrayList<SearchExpressKeyWord>();
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).expressNum.equals(keyWord.expressNum) && list.get(i).companyName.equals(keyWord.companyName)) {
                list.remove(i);
            }
        }
        if (list.size() >= 10) {
            list.remove(0);
        }
        list.add(keyWord);

    }

    public void saveHistory(){
        if(list==null){
            return;
        }
        String result=new Gson().toJson(list);
        this.setProperty(SEARCH_EXPRESS_HISTORY, result);
    }

    /**
     * Storage is read only while the list is null; a stored empty array is also cleared from
     * storage. With nothing stored, the result stays null.
     */
    public ArrayList<SearchExpressKeyWord> getSearchHistory() {
        if(list==null){
            String result = this.getProperty(SEARCH_EXPRESS_HISTORY);
            if (!TextUtils.isEmpty(result)) {
                list =GsonUtils.jsonToList(result,SearchExpressKeyWord.class);
                if (list.size() <= 0) {
                    clearSearchHistory();
                }
            }
        }
        return list;
    }

    public void clearSearchHistory() {
        list.clear();
        this.setProperty(SEARCH_EXPRESS_HISTORY, "");
    }
}
