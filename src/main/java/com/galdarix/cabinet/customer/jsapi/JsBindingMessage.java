/*
 * Lets page script show a native notification; the message is posted to the web view so
 * MessageUtil.notify runs on the thread serving the view's queue, not on the one delivering the
 * script call.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.container.MessageUtil;

import com.tencent.smtt.sdk.WebView;

public class JsBindingMessage extends JsInterface {
    public JsBindingMessage(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void notify(final String message) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                MessageUtil.notify(message);
            }
        });
    }
}
