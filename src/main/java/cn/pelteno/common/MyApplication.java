package cn.pelteno.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.pelteno.common.jsapi.UpdateH5Task;
import cn.pelteno.common.utils.UserInfoUtil;

import com.alibaba.fastjson.JSON;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.entity.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one Application of the process. LeJiaApplication does the set-up and keeps the session
 * (SP_USERINFO, read by getMobile/getGuiziToken/isLogin), so both MyApplication.getInstance() and
 * LeJiaApplication.getInstance() callers reach this object. topActivity is LeJiaApplication's.
 */
public class MyApplication extends LeJiaApplication {

    /** Set by HWebView: whether the X5 core is in use. */
    public static boolean usingX5 = false;
    /** Set while MainUIActivity shows its guide pages; WebFragment shows no progress then. */
    public static boolean isGuidViewShowing = false;
    /** H5 package downloads in progress, one per packet name. Added from the JS thread, removed on the main thread. */
    public static List<UpdateH5Task> sUpdateH5TaskList = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps LeJiaApplication's activity stack and top activity current for every screen, so
        // exitAppList can close them all and the progress/location dialogs find their host.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The customer BaseActivity also adds itself, so an activity can stand there twice.
                Acts.removeAll(Collections.singleton(activity));
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static MyApplication getInstance() {
        return (MyApplication) LeJiaApplication.getInstance();
    }

    /**
     * Finishes every open activity of the app.
     */
    public static void exitAppList() {
        finishAll();
    }

    /**
     * Stores the pick-up user handed over by jsbinding_device.pickup (a JSON object with the
     * UserInfo fields, e.g. mobile, guiziToken, token) as the session user.
     */
    public void parseGuiziUserModel(String json) {
        saveUserInfo(JSON.parseObject(json, UserInfo.class));
    }

    /**
     * The token the H5 handed over through jsbinding_user.auth (UserInfoUtil); without one, the
     * token of the session user.
     */
    @Override
    public String getToken() {
        String token = UserInfoUtil.getToken(this);
        return TextUtils.isEmpty(token) ? super.getToken() : token;
    }

    /**
     * Ends the session and drops the token jsbinding_user.auth stored.
     */
    @Override
    public void logout() {
        super.logout();
        UserInfoUtil.cleanUserInfo(this);
    }
}
