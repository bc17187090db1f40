package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pelteno.common.qujian.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public abstract class JsInterface {

    protected Context mContext;
    protected Activity mActivity;
    protected WebView mWebView;
    protected HashMap<Object, Long> resultIdMap = new HashMap<>();
    protected static final int NOTIFY_REFRESH_CART = 108;

    protected static final int ACTION_CAMERA_GALLERY_PIC = 1000;
    protected static final int SHOW_MENU_ITEMS = 115;
    protected static final int GET_SUPPORT_VALUE = 119;
    protected static final int NOTIFY_SEND_SYSTEM = 116;

    protected JsInterface(Activity mActivity, WebView webView) {
        this.mActivity = mActivity;
        mContext = mActivity;
        this.mWebView = webView;
    }

    /**
     * 生成回调 JS 端 hdk.fireResult 的脚本，data 转为 JSON
     */
    protected static String jsFireResult(long id, String result, Map<String, Object> data) {
        return jsFireResult(id, result, JSONObject.toJSONString(data));
    }

    /**
     * 生成回调 JS 端 hdk.fireResult 的脚本，不带数据
     */
    protected static String jsFireResult(long id, String result) {
        return jsFireResult(id, result, "");
    }

    /**
     * 生成回调 JS 端 hdk.fireResult 的脚本
     *
     * @param id         回调 id
     * @param result     执行结果
     * @param jsonString 返回数据，为空时不附带
     * @return
     */
    protected static String jsFireResult(Long id, String result, String jsonString) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("javascript:hdk.fireResult(").append(id).append(",");
        buffer.append("'").append(escapeJsString(result)).append("'");
        if (jsonString != null && !jsonString.isEmpty()) {
            buffer.append(",'").append(escapeJsString(jsonString)).append("'");
        }
        buffer.append(")");
        LogUtil.i(buffer.toString());
        return buffer.toString();
    }

    /**
     * 转义为单引号 JS 字符串字面量内容
     */
    public static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("%", "%25");
    }

    /**
     * 处理 Activity 返回的结果，默认不处理
     *
     * @param requestCode: 请求代号
     * @param responseCode:    响应代号，参照RESULT_OK等
     * @param data:          返回的 Intent
     * @return 是否已在此处理
     **/
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        return false;
    }

    /**
     * 传感器接口
     *
     * @param x 返回的x值
     * @param y 返回的y值
     * @param z 返回的z值
     * @return 表示是否在此完成了对传感器的处理
     * @description: 空处理，若有需要可覆载此处理方法
     **/
    public boolean onSensorChanged(float x, float y, float z) {
        return false;
    }
}
