/*
 * A Tencent X5 WebView preconfigured for the app's H5 pages. The constructor enables JavaScript,
 * file access, DOM and database storage and geolocation, turns caching off, and adds an app token
 * and version to the user agent. It also reports each finger lift to the page. bindInterface
 * registers eight JavaScript bridge objects under fixed global names and adds each one to the
 * caller's list. setCookie copies the stored login cookie into the X5 cookie store for a given
 * URL.
 */
package com.galdarix.cabinet.customer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.pelteno.common.qujian.utils.SPUtil;
import cn.pelteno.common.utils.DeviceUtils;

import com.blankj.utilcode.util.LogUtils;
import com.galdarix.cabinet.customer.jsapi.JsBindingCustom;
import com.galdarix.cabinet.customer.jsapi.JsBindingDevice;
import com.galdarix.cabinet.customer.jsapi.JsBindingMessage;
import com.galdarix.cabinet.customer.jsapi.JsBindingPay;
import com.galdarix.cabinet.customer.jsapi.JsBindingRuntime;
import com.galdarix.cabinet.customer.jsapi.JsBindingStorage;
import com.galdarix.cabinet.customer.jsapi.JsBindingUser;
import com.galdarix.cabinet.customer.jsapi.JsBindingWidget;
import com.galdarix.cabinet.customer.jsapi.JsInterface;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class HWebView extends WebView {

    private SPUtil spUtil;
    private Context mContext;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        // Pages can recognize the app by a fixed token followed by the app version, appended to
        // the default agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " PELTENO-APP-AGENT/" + DeviceUtils.getAppVersion(context));
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Network images are blocked at construction, and nothing in this class lifts the block,
        // so showing them needs a later setBlockNetworkImage(false).
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            // Remote content debugging is enabled only when the application carries
            // FLAG_DEBUGGABLE.
            WebView.setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        //设置是否加载DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置是否加载数据库存储API
        webSettings.setDatabaseEnabled(true);
        //设置是否开启定位服务
        webSettings.setGeolocationEnabled(true);
        //设置定位数据库存储的路径
        webSettings.setGeolocationDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        //关闭缓存
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        spUtil = new SPUtil(context);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        LogUtils.d("-------------------------ACTION_UP");
                        // On each finger lift the page's global msgNotify is called with source
                        // Android and event touchOutPage. The page must define that function for
                        // the call to do anything.
                        loadUrl("javascript:msgNotify('Android','touchOutPage','')");
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling and taps still
                // work.
                return false;
            }
        });


    }

    public void bindInterface(Activity activity, List<JsInterface> jsInterfaces) {
        // mContext is set only here, so it stays null until bindInterface runs. jsInterfaces must
        // be a mutable list, because eight objects are appended to it.
        mContext = activity;

        // Each bridge object receives the activity and this view. Page scripts reach it through
        // the global name given to addJavascriptInterface, and JsBindingCustom is exposed as
        // Android.
        JsInterface jsBindingRuntime = new JsBindingRuntime(activity, this);
        jsInterfaces.add(jsBindingRuntime);
        addJavascriptInterface(jsBindingRuntime, "jsbinding_runtime");

        JsInterface jsBindingUser = new JsBindingUser(activity, this);
        jsInterfaces.add(jsBindingUser);
        addJavascriptInterface(jsBindingUser, "jsbinding_user");

        JsInterface jsBindingPay = new JsBindingPay(activity, this);
        jsInterfaces.add(jsBindingPay);
        addJavascriptInterface(jsBindingPay, "jsbinding_pay");

        JsInterface jsBindingWidget = new JsBindingWidget(activity, this);
        jsInterfaces.add(jsBindingWidget);
        addJavascriptInterface(jsBindingWidget, "jsbinding_widget");

        JsInterface jsBindingDevice = new JsBindingDevice(activity, this);
        jsInterfaces.add(jsBindingDevice);
        addJavascriptInterface(jsBindingDevice, "jsbinding_device");

        JsInterface jsBindingStorage = new JsBindingStorage(activity, this);
        jsInterfaces.add(jsBindingStorage);
        addJavascriptInterface(jsBindingStorage, "jsbinding_storage");

        JsInterface jsBindingMessage = new JsBindingMessage(activity, this);
        jsInterfaces.add(jsBindingMessage);
        addJavascriptInterface(jsBindingMessage, "jsbinding_message");

        JsInterface jsBindingCustom = new JsBindingCustom(activity, this);
        jsInterfaces.add(jsBindingCustom);
        addJavascriptInterface(jsBindingCustom, "Android");
    }

    /**
     * Hands the saved login cookie ("a=1;b=2", SPUtil.getCookie) to the X5 cookie store for url;
     * does nothing when none is saved.
     */
    public void setCookie(String url, Activity activity) {
        String cookie = new SPUtil(activity).getCookie();
        // getCookie must not return null here. An empty string means no cookie is stored, and
        // nothing is written.
        if (cookie.isEmpty()) {
            return;
        }
        // createInstance must run before CookieSyncManager.getInstance().sync() below, which needs
        // an initialised manager.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each name=value pair is set separately, because setCookie takes one cookie per call. For
        // example, "a=1;b=2" becomes setCookie(url, "a=1") and then setCookie(url, "b=2"). Any
        // space after a semicolon stays on the piece.
        for (String item : cookie.split(";")) {
            cookieManager.setCookie(url, item);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 设置内存加载缓存
     */
    protected void setPageCacheCapacity(WebSettings mWebSettings) {
        // This looks up WebSettingsClassic by reflection and invokes setPageCacheCapacity(5) on
        // the given settings. A missing class is ignored silently, and the other reflection
        // failures only print a stack trace.
        Class<?> classType;
        try {
            classType = Class.forName("android.webkit.WebSettingsClassic");
            Method getMethod = classType.getMethod("setPageCacheCapacity", new Class[]{int.class});
            getMethod.invoke(mWebSettings, new Object[]{5});

            return;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
