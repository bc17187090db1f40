/*
 * Writes the logged-in user's JSON into the localStorage of web views under the key TyhUserData,
 * or removes it when no user is set. Two sets of views are served. Views passed to bind are held
 * weakly and get fillAllWithRefresh. The four HWebViews built by init are held strongly and get
 * the no-argument fillNative.
 */
package com.galdarix.cabinet.customer.utils;

import android.content.Context;

import cn.pelteno.common.qujian.utils.ToolUtils;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.view.HWebView;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalStorageUtil {

    /**
     * These key constants are not referenced by the scripts below, which spell 'TyhUserData'
     * literally, so changing LOCAL_STORAGE_USER_DATA does not change what is written.
     */
    static public final String LOCAL_STORAGE_ADDRESS_DATA="TyhAddressData";// 地址数据


    static public final String LOCAL_STORAGE_COURT_ID="TyhCourtId";// 全局的服务站数据
    static public final String LOCAL_STORAGE_CITY_DATA="TyhCityData";// 城市数据


    /**
     * Weak references let bound views be collected; entries whose view is gone are removed by
     * fillAllWithRefresh.
     */
    public static List<WeakReference<WebView>> webViewRefList = new ArrayList<WeakReference<WebView>>();

    static public final String LOCAL_STORAGE_USER_DATA="TyhUserData";// 用户身份信息

    private static ArrayList<HWebView> webViewList = new ArrayList<HWebView>();

    /**
     * Null is ignored but duplicates are not, so binding one view twice fills and reloads it
     * twice.
     */
    public static void bind(WebView webView){
        if(webView!=null)
            webViewRefList.add(new WeakReference<WebView>(webView));
    }

    public static void fillAllWithRefresh(){
        // The first pass drops entries whose view was collected, so the loop below works on live
        // views.
        Iterator<WeakReference<WebView>> it = webViewRefList.iterator();
        while(it.hasNext()){
            WeakReference<WebView> webViewRef = it.next();
            if(webViewRef.get()==null)
                it.remove();
        }

        for(WeakReference<WebView> webViewRef : webViewRefList){
            WebView webview = webViewRef.get();
            fillNative(webview);
            // Each view is reloaded right after its storage script is queued.
            webview.reload();
        }
    }


    /**
     * Each view loads native.html from a different origin: a local file, two hosts, and the second
     * host again on port 81. localStorage is kept per origin, so fillNative writes into four
     * separate stores.
     */
    public static void init(Context context) {

        HWebView glWebView =  new HWebView(context,null);
        glWebView.loadUrl("file://native.html");
        webViewList.add(glWebView);

        HWebView glWebView2 =  new HWebView(context,null);
        glWebView2.loadUrl("http://m.appvendor.example/native.html");
        webViewList.add(glWebView2);

        HWebView glWebView3 =  new HWebView(context,null);
        glWebView3.loadUrl("http://xh5.appvendor.example/native.html");
        webViewList.add(glWebView3);

        HWebView glWebView4 =  new HWebView(context,null);
        glWebView4.loadUrl("http://xh5.appvendor.example:81/native.html");

        webViewList.add(glWebView4);
    }

    /**
     * Only reaches views added by init. Before init the list is empty and nothing happens.
     */
    public static void fillNative() {
        for(HWebView webView:webViewList){
            if(LeJiaApplication.userInfo==null){//未登录情况下
                webView.loadUrl("javascript:localStorage.removeItem('TyhUserData')");
            }else{
                // The JSON is placed inside a single-quoted script literal as is.
                String userInfoJson = ToolUtils.parseUserData(LeJiaApplication.userInfo);

                webView.loadUrl("javascript:localStorage.setItem('TyhUserData','"+userInfoJson+"')");
            }
        }
    }

    /**
     * The view must not be null; it is dereferenced in both branches.
     */
    public static void fillNative(WebView webview){
        if(LeJiaApplication.userInfo==null){//未登录情况下
            webview.loadUrl("javascript:localStorage.removeItem('TyhUserData')");
        }else{
            String userInfoJson = ToolUtils.parseUserData(LeJiaApplication.userInfo);
            webview.loadUrl("javascript:localStorage.setItem('TyhUserData','"+userInfoJson+"')");
        }
    }

}
