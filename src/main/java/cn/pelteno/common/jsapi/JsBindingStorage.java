/*
 * Gives the page a small key-value store through SPUtils, backed by the single SharedPreferences
 * file named by STORAGE_SP_NAME. Values persist across pages and app restarts.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 存取信息
 */
public class JsBindingStorage extends JsInterface {


    public final static String STORAGE_SP_NAME = "STORAGE_SP_NAME";

    public JsBindingStorage(Activity activity, WebView mWebView) {
        super(activity, mWebView);
    }

    SPUtils spUtils = SPUtils.getInstance(STORAGE_SP_NAME);

    /**
     * 设置信息至本地
     */
    @JavascriptInterface
    public void setItem(String key, String value) {
        LogUtils.d(key + "--maxImgLength-----------" + value);
        spUtils.put(key, value);
    }

    /**
     * 获得本地信息
     */
    @JavascriptInterface
    public String getItem(String key) {

        // A missing key returns the SPUtils default for getString.
        return spUtils.getString(key);
    }

    /**
     * 删除本地存储信息
     */
    @JavascriptInterface
    public void removeItem(String key) {
        spUtils.remove(key);
    }



    /**
     * 清空所有本地信息
     */
    @JavascriptInterface
    public void clear() {
        // Wipes every key in this file, including keys written by other pages.
        spUtils.clear();
    }
}
