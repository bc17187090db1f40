/*
 * Lets a page show a notification inside the app: notify forwards the page's text to
 * MessageUtil.notify on the UI thread, since bridge calls may arrive on another thread.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.container.MessageUtil;

import com.tencent.smtt.sdk.WebView;

public class JsBindingMessage extends JsInterface {


    public JsBindingMessage(Activity activity, WebView mWebView) {
        super(activity, mWebView);
    }


    /**
     * H5 将通知展示当前应用客户端中
     */
    @JavascriptInterface
    public void notify(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageUtil.notify(msg);
            }
        });

    }


}
