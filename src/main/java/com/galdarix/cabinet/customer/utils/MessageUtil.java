/*
 * Calls the page function msgBroadcast in every bound web view, passing the message as an escaped
 * string. Views are held weakly, and notify drops collected ones as it goes.
 */
package com.galdarix.cabinet.customer.utils;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageUtil {

    public static List<WeakReference<WebView>> webViewRefList = new ArrayList<WeakReference<WebView>>();

    public static void bind(WebView webView){
        if(webView!=null)
        webViewRefList.add(new WeakReference<WebView>(webView));
    }

    /**
     * Cleared references are removed in the same pass that delivers to the live views.
     */
    public static void notify(String message){
        Iterator<WeakReference<WebView>> it = webViewRefList.iterator();
        while(it.hasNext()){
            WeakReference<WebView> webViewRef = it.next();
            WebView webView = webViewRef.get();
            if(webView==null)
                it.remove();
            else{
                webView.loadUrl("javascript:msgBroadcast('" + jsEscape(message) + "')");
            }
        }
    }

    private static String jsEscape(String message){
        String s = String.valueOf(message);
        // Sized for the worst case of six output chars per input char.
        StringBuilder sb = new StringBuilder(s.length() * 6);
        for(int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            if(c < 128 && Character.isLetterOrDigit(c)){
                sb.append(c);
            }else{
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for(int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
