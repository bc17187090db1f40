/*
 * Bridges page script to native sharing and login. shareCoupon and inviteFriends pack their
 * arguments into a Bundle and send a message to mHandler. The handler fills the single
 * ShareProductWindow made in the constructor with a fixed title and text plus the page's URL, then
 * shows it. getMobile and goToLogin act directly. Sharing goes through the handler so the window
 * is set up on the thread that built this binding, not on the thread the script call arrives on.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.galdarix.cabinet.customer.view.HWebView;
import com.galdarix.cabinet.customer.view.ShareProductWindow;

public class JsBindingCustom extends JsInterface {
    private static final int ACTION_SHARE = 1001;
    private static final int ACTION_INVITE_FRIENDS = 1002;
    private ShareProductWindow mShare;
    String mUrl;

    /**
     * The no-argument Handler binds to the looper of the constructing thread; the Bundle keys
     * share_url and coupon_code read here must match those the bridge methods below put in.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case ACTION_SHARE:
                    mShare.init(mContext, "优惠优质农产品",
                            "优惠券来袭，速速来领！从源头把控，产地直供，放心、优质农产品尽在乐家驿站！",
                            data.getString("share_url"), "", 2);
                    mShare.setCode(data.getString("coupon_code"));
                    mShare.showShareWindow();
                    ShareProductWindow window = mShare;
                    View view = mActivity.getWindow().getDecorView();
                    // Both branches anchor the window at the bottom centre of the activity's decor
                    // view; the PopupWindow branch routes the call through VdsAgent.
                    if (!(window instanceof PopupWindow)) {
                        window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        VdsAgent.showAtLocation((PopupWindow) window, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                // The invite path passes 3 instead of 2, sets no code and does not call
                // showAtLocation.
                case ACTION_INVITE_FRIENDS:
                    mShare.init(mContext, "邀约您共享美食",
                            "不发邀请码，您都不知道好吃的就在这里！在这里！！在这里！！！快来一起搜寻各地美食吧～",
                            data.getString("share_url"), "", 3);
                    mShare.showShareWindow();
                    break;
            }
        }
    };

    public JsBindingCustom(Activity activity, HWebView webView) {
        super(activity, webView);
        mShare = new ShareProductWindow();
    }

    @JavascriptInterface
    public void shareCoupon(String couponCode, String url) {
        Message msg = new Message();
        msg.what = ACTION_SHARE;
        Bundle data = new Bundle();
        data.putString("coupon_code", couponCode);
        data.putString("share_url", url);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void inviteFriends(String url) {
        mUrl = url;
        Message msg = new Message();
        msg.what = ACTION_INVITE_FRIENDS;
        Bundle data = new Bundle();
        data.putString("share_url", url);
        msg.setData(data);
        mHandler.sendMessage(msg);


    }

    @JavascriptInterface
    public String getMobile() {
        return LeJiaApplication.getInstance().getMobile();
    }

    @JavascriptInterface
    public void goToLogin() {
        UIHelper.showLoginActivity(mContext);
    }
}
