/*
 * Lets page JavaScript reload errorUrl after a load failure. The owner sets errorUrl before the
 * call, and it defaults to empty.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.smtt.sdk.WebView;

public class JsLoadError extends JsInterface {

	public String errorUrl = "";

	public JsLoadError(Activity activity, WebView webView) {
		super(activity, webView);
	}

	@JavascriptInterface
	public void reloadUrl() {
		// JavaScript interface calls arrive off the UI thread, but the WebView must be driven from
		// the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(errorUrl);
				// GrowingIO page tracking hook
				if (VdsAgent.isRightClass("com/tencent/smtt/sdk/WebView", "loadUrl", "(Ljava/lang/String;)V",
						"com/tencent/smtt/sdk/WebView")) {
					VdsAgent.loadUrl((View) mWebView, errorUrl);
				}
			}
		});
	}
}
