/*
 * Keeps a most-recent-first list of up to ten searched places as one string in AppConfig, with
 * each entry followed by a '*'. setSearchHistory builds an entry from the address parts, puts it
 * first, drops an equal older entry and rewrites the stored string; getSearchHistory splits that
 * string back into entries. Each call reads and writes AppConfig directly, with no copy held in
 * memory.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class AsSearchCityHistory {
    private static AsSearchHistory INSTANCE;
    public static final String SEARCH_CITY_ISTORY = "search_city_history";
    private Context mContext;
    public AsSearchCityHistory (Context context){
        mContext=context;
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(mContext).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(mContext).get(key);
    }
    public void removeProperty() {
        setProperty(SEARCH_CITY_ISTORY, "");
    }
    /**
     * Parts are joined with markers of growing length, so ("A","B","C",null) gives "A->B-->C" and
     * a non-empty village "D" gives "A->B-->C--->D". The new entry goes first, older ones follow
     * in stored order with copies of it skipped, and only the first ten are kept.
     */
    public void setSearchHistory(String provice,String city,String district,String village ) {
        String currentCity;
        if (!TextUtils.isEmpty(village)) {
            currentCity= provice+"->"+city+"-->"+district+"--->"+village;
        }else {
            currentCity= provice+"->"+city+"-->"+district;
        }
        ArrayList<String> list=new ArrayList<String>();
        String content=getProperty(SEARCH_CITY_ISTORY);
        list.add(currentCity);
        if (!TextUtils.isEmpty(content)){
            int minPos=0;
            int maxPos=0;
            // Each pass takes the text from minPos up to the next '*' and moves past it; text
            // after the last '*' is not read, and every entry is written with a trailing '*'.
            while (true) {
                maxPos=content.indexOf("*", minPos);
                if (maxPos > -1) {
                    if (!currentCity.equals(content.substring(minPos, maxPos))){
                        list.add(content.substring(minPos, maxPos));
                    }
                } else {
                    break;
                }
                minPos=maxPos+1;
            }
        }
        String newAdr="";
        // With stored "x*y*" and new entry "z", the result is "z*x*y*".
        for (int i = 0; i < list.size()&&i<10; i++) {
            newAdr=newAdr+list.get(i)+"*";
        }
        setProperty(SEARCH_CITY_ISTORY,newAdr);
    }

    public ArrayList<String> getSearchHistory(){
        ArrayList<String> list=new ArrayList<String>();
        String content=getProperty(SEARCH_CITY_ISTORY);
        if (!TextUtils.isEmpty(content)){
            int minPos=0;
            int maxPos=0;
            while (true) {
                maxPos=content.indexOf("*", minPos);
                if (maxPos > -1) {
                    list.add(content.substring(minPos, maxPos));
                } else {
                    break;
                }
                minPos=maxPos+1;
            }
        }
        return list;
    }
}
