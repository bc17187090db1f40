/*
 * Base class for objects that a WebView page calls from JavaScript. It keeps the hosting activity,
 * used both as Activity and as Context, plus the WebView. Static helpers build
 * "javascript:hdk.fireResult(...)" strings that return a result to the page. Request codes map to
 * result ids through resultIdMap. The event hooks return false by default so that subclasses opt
 * in to handling events.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public abstract class JsInterface {

	protected Activity mActivity;
	protected Context mContext;
	protected WebView mWebView;
	/**
	 * Keys are typed Object, but getCode looks them up with an int boxed to Integer, so entries
	 * must be stored under Integer keys to be found.
	 */
	protected HashMap<Object,Long> resultIdMap = new HashMap<>();

	protected JsInterface(Activity activity, WebView webView) {
		mActivity = activity;
		mContext = activity;
		mWebView = webView;
	}

	protected static String jsFireResult(long resultID, String errorCode, Map<String, Object> data) {
		return jsFireResult(resultID, errorCode, JSONObject.toJSONString(data));
	}

	protected static String jsFireResult(long resultID, String errorCode) {
		return jsFireResult(resultID, errorCode, "");
	}

	/**
	 * Backslashes are escaped before quotes so the quote escapes are not doubled, and % becomes
	 * %25 so URL decoding in loadUrl restores it; e.g. (7, "0", "it's") gives
	 * javascript:hdk.fireResult(7,'0','it\'s'). A null or empty data string leaves out the third
	 * argument, and errorCode is not escaped.
	 */
	protected static String jsFireResult(Long resultID, String errorCode, String data) {
		StringBuilder jsBuilder = new StringBuilder().
				append("javascript:hdk.fireResult(").
				append(resultID).append(",").
				append("'").append(errorCode).append("'");
		if(data != null && !data.isEmpty()){
			jsBuilder.append(",'").
					append(data.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25")).append("'");
		}
		return jsBuilder.append(")").toString();
	}

	public Long getCode(int requestCode) {
		Long code = resultIdMap.get(requestCode);
		if (code == null) {
			// Callers get 1000000 rather than null when no id is recorded.
			return 1000000L;//返回错误码
		}
		return code;
	}

	/**
	 * Returning false means the event was not handled.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean onSensorChanged(float x, float y, float z) {
		return false;
	}

}
