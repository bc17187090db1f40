/*
 * Thin wrapper over the social SDK's UMShareAPI, bound to one Activity. It checks whether a
 * platform's client app is installed, starts authorization, fetches profile data and revokes
 * authorization. Each call forwards to the shared API object with the caller's listener; only Auth
 * checks installation first.
 */
package com.galdarix.cabinet.customer.utils;

import android.app.Activity;

import cn.pelteno.common.qujian.utils.DialogHelper;

import com.galdarix.common.util.AppToast;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AuthUtil {

    private Activity activity;
    private UMShareAPI mShareAPI = null;

    public AuthUtil(Activity activity, UMShareAPI mShareAPI) {
        this.activity = activity;
        this.mShareAPI = mShareAPI;
    }

     /**
     * 判断是否安装了客户端
     * @param platform
     */
    public boolean isInstall(SHARE_MEDIA platform){
        return mShareAPI.isInstall(activity, platform);
    }

    /**
     * 用户授权
     * @param platform
     * @param umAuthListener
     */
    public void Auth(SHARE_MEDIA platform, UMAuthListener umAuthListener){
        // If the platform's app is missing, no authorization starts. The progress dialog is
        // closed, a toast asks the user to install the client, and the listener is never called.
        if (isInstall(platform)){
            mShareAPI.doOauthVerify(activity, platform, umAuthListener);
        }else {
            DialogHelper.stopProgressDlg();
            AppToast.showShortText(activity,"请先安装客户端");
        }
    }

    /**
     * 获取用户信息
     * @param platform
     * @param umAuthListener
     */
    public void getUserInfo(SHARE_MEDIA platform, UMAuthListener umAuthListener){
        // Unlike Auth, this call does not check installation first.
        mShareAPI.getPlatformInfo(activity, platform, umAuthListener);
    }

    /**
     * 取消用户授权
     * @param platform
     * @param umdelAuthListener
     */
    public void delAuth(SHARE_MEDIA platform, UMAuthListener umdelAuthListener){
        mShareAPI.deleteOauth(activity, platform, umdelAuthListener);
    }

}
