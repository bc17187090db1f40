/*
 * Gives page script a persistent key-value store shaped like localStorage, kept through SPUtils in
 * its own SharedPreferences file, so its data outlives reloads and restarts and stays apart from
 * other preferences.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.smtt.sdk.WebView;

public class JsBindingStorage extends JsInterface {
    private static final String STORAGE_SP_NAME = "STORAGE_SP_NAME";
    SPUtils spUtils = SPUtils.getInstance(STORAGE_SP_NAME);

    public JsBindingStorage(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        spUtils.put(key, value);
    }

    @JavascriptInterface
    public String getItem(String key) {
        return spUtils.getString(key);
    }

    @JavascriptInterface
    public void removeItem(String key) {
        spUtils.remove(key);
    }

    @JavascriptInterface
    public void clear() {
        // clear empties only this storage file, not other preferences.
        spUtils.clear();
    }

}
