/*
 * Pushes text from native code into every bound WebView by running JavaScript in it. bind stores
 * weak references in one static list shared by all callers, so registering a view does not keep it
 * alive. notify and notifyOld walk that list, drop entries whose view has been collected, and load
 * a URL into each live view, reporting each load to VdsAgent as well. notify wraps the message in
 * a msgBroadcast call after escaping it, while notifyOld loads the given string unchanged.
 */
package cn.pelteno.common.container;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageUtil {

    /**
     * weak reference
     */
    public static List<WeakReference<WebView>> webViewRefList = new ArrayList<WeakReference<WebView>>();

    /**
     * 前端h5绑定，传入一个WebView 原生会在调用js的具名函数window.msgBroadcast()时，接受参数message 向用户发回数据
     */
    public static void bind(WebView webView) {
        if(webView == null) {
            return;
        }
        webViewRefList.add(new WeakReference<WebView>(webView));
    }

    public static void notify(String message) {
        Iterator<WeakReference<WebView>> iterator = webViewRefList.iterator();
        while(iterator.hasNext()) {
            // get() returns null once the view is collected; removing through the iterator avoids
            // a ConcurrentModificationException during the walk.
            WebView webView = iterator.next().get();
            if(webView == null) {
                iterator.remove();
                continue;
            }
            String js = "javascript:msgBroadcast('" + escapeJsString(message) + "')";
            webView.loadUrl(js);
            if (VdsAgent.isRightClass("com/tencent/smtt/sdk/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) webView, js);
            }
        }
    }

    private static String escapeJsString(String value) {
        // A null message becomes the four-letter text null rather than throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '_' || c == '-' || c == ',') {
                sb.append(c);
            } else {
                // Any other char becomes a four-digit backslash-u escape: a quote, 0x27, gives
                // 0x10027, hex 10027, minus its leading digit 0027, so quotes and backslashes stay
                // inside the quoted argument.
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }

    public static void notifyOld(String message) {
        Iterator<WeakReference<WebView>> iterator = webViewRefList.iterator();
        while(iterator.hasNext()) {
            WebView webView = iterator.next().get();
            if(webView == null) {
                iterator.remove();
                continue;
            }
            // The message must already be a complete URL such as a javascript: string; nothing is
            // escaped here.
            webView.loadUrl(message);
            if (VdsAgent.isRightClass("com/tencent/smtt/sdk/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) webView, message);
            }
        }
    }
}
