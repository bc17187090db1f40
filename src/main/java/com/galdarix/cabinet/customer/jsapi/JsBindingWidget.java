/*
 * Bridges a web page's JavaScript to native screens, storage and callbacks. Page calls that must
 * touch the UI are moved onto the UI thread through runOnUiThread or mWebView.post, or sent to
 * mHandler. A call that expects an answer first stores its JS callback id in resultIdMap under a
 * fixed key. When the native work finishes, mHandler or onActivityResult builds an hdk.fireResult
 * script for that stored id, or loads a page URL. Share text saved by share is read back later by
 * the share popups in sendSystemNotification and mHandler.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.qujian.utils.SPUtil;
import cn.pelteno.common.zxing.CaptureActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.event.onServiceCityEvent;
import com.galdarix.cabinet.customer.http.HttpUtil;
import com.galdarix.cabinet.customer.nav.NavChooseDialog;
import com.galdarix.cabinet.customer.utils.CameraUtil;
import com.galdarix.cabinet.customer.utils.SkipActivityUtil;
import com.galdarix.cabinet.customer.view.ShareProductWindow;
import com.galdarix.cabinet.customer.view.ShowPopup;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBindingWidget extends JsInterface {

    /**
     * Same object as mActivity, kept so it can be checked and cast to HWebViewActivity for
     * page-specific title and menu calls.
     */
    private Activity activity;
    private ShareProductWindow mShare;
    private SPUtil spUtil;//存储webView常量的

    HashMap<Integer, HashMap<String, String>> uploadParameters = new HashMap<>();

    /**
     * The host activity is both the context and the activity for the base class; spUtil is built
     * from that context after super has set mContext.
     */
    public JsBindingWidget(Activity activity, WebView webView) {
        super(activity, webView);
        this.activity = activity;
        mShare = new ShareProductWindow();
        spUtil = new SPUtil(mContext);
    }

    @Override
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        boolean result = true;
        switch (requestCode) {
            case 201://相机拍照
                // The camera writes its photo to CameraUtil's allPath; an empty or missing file
                // has length 0, so a cancelled capture skips cropping.
                File temp = new File(CameraUtil.getInstance(mActivity).allPath);
                if (temp.length() > 0) {
                    Uri uri = Uri.fromFile(temp);
                    if (uri != null) {
                        CameraUtil.getInstance(mActivity).startPhotoZoom(uri);
                    }
                }
                break;
            case 202://相册图片
                if (data != null) {
                    CameraUtil.getInstance(mActivity).startPhotoZoom(data.getData());
                }
                break;
            case 203://裁剪图片
                if (data != null) {
                    // mHandler is passed to the cropper; this class's handler answers the upload
                    // callback id as SUCCESS for what 108 and ERROR for what 204.
                    CameraUtil.getInstance(mActivity).setPicToView(data, 0, mHandler);
                }
                break;
            // Result of the scanner started by the scanCode notification with request code 117.
            case 117:
                if (responseCode == Activity.RESULT_OK) {
                    // Reads the value extra from the returned Intent; a missing extra becomes null
                    // in the URL.
                    Bundle b = data.getExtras(); //data为B中回传的Intent
                    String str = b.getString("value");//str即为回传的值
                    String url = "http://m.shop.example/h5/pages/shopstatic/my/myinvite/invitationwrite.html";
                    // Appends the scanned value and the signed-in phone number as query
                    // parameters, then loads the page in this same web view.
                    String res = url + "?&scanCode=" + str + "&phone=" + LeJiaApplication.getInstance().getMobile();
                    mWebView.loadUrl(res);
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * 分享
     *
     * @param lastnumber JS 回调 id
     */
    @JavascriptInterface
    public void share(long lastnumber, String title, String content, String link, String imgUrl) {
        // Stores the callback id under key 106, replacing any earlier id stored there.
        resultIdMap.put(106, lastnumber);

        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("imgUrl", imgUrl);

        // The four values are saved so the PrizeShare notification and the ACTION_SHARE message
        // can build a share window later from them.
        spUtil.save("link", link);
        spUtil.save("title", title);
        spUtil.save("content", content);
        spUtil.save("imgUrl", imgUrl);
    }


    /**
     * 导航
     *
     * @param lastnumber JS 回调 id
     */
    @JavascriptInterface
    public void startNav(long lastnumber, final String result) {
        LogUtils.d("--------------" + result);
        // Bridge calls do not run on the UI thread, so the dialog is built and shown there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNavDialog(result);
            }
        });
    }

    /**
     * 分享，可立即弹出分享窗口
     *
     * @param lastnumber JS 回调 id
     */
    @JavascriptInterface
    public void share(long lastnumber, String title, String content, String link, String imgUrl, String openNow) {
        resultIdMap.put(106, lastnumber);

        Message msg = new Message();
        msg.what = ACTION_SHARE;
        Bundle b = new Bundle();
        b.putString("link", link);
        b.putString("title", title);
        b.putString("content", content);
        b.putString("imgUrl", imgUrl);

        spUtil.save("link", link);
        spUtil.save("title", title);
        spUtil.save("content", content);
        spUtil.save("imgUrl", imgUrl);
        /**根据openNow判断是否立即打开菜单*/
        if (openNow.equals("true") && HWebViewActivity.getInstance() != null)
            mHandler.sendMessage(msg);
    }

    /**
     * //-上传图片
     *
     * @param lastnumber JS 回调 id
     */
    @JavascriptInterface
    public void imgUpload(long lastnumber, final String msg, int maxNumber) {
        // The id is kept under ACTION_CAMERA_GALLERY_PIC, which mHandler's upload success and
        // error cases both look up.
        resultIdMap.put(ACTION_CAMERA_GALLERY_PIC, lastnumber);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowPopup showPopup = new ShowPopup(mActivity, mWebView);
                showPopup.showPhotoWindow(msg);
            }
        });
    }

    /**
     * //-底部栏页面跳转
     *
     * @param lastnumber JS 回调 id
     * @param skipNum    跳转页面标识
     */
    @JavascriptInterface
    public void changeBottom(Long lastnumber, int skipNum) {
        // Code 8 opens the main screen and finishes this one; every other code goes to
        // SkipActivityUtil.
        if (8 == skipNum) {
            Intent intent = new Intent();
            intent.setClass(mContext, MainUIActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
        } else {
            SkipActivityUtil su = new SkipActivityUtil();
            su.skipInt(skipNum);
        }
    }

    /**
     * 新打开一个HWebView页面，若已经打开，则复用刷新网页
     *
     * @param lastnumber JS 回调 id
     * @param title      标题
     * @param url        网址
     */
    @JavascriptInterface
    public void startHWebView(long lastnumber, final String title, final String url) {
        /**地址为空或“空”，不执行跳转*/
        if (url == null || url.equals("") || url.equals("undefined")) {
            // Null, empty and the literal text "undefined" are treated as no address.
            return;
        }
        /**检查网络*/
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong("请检查网络");
            return;
        }
        LogUtils.d("startHWebView-------" + url);
        // Posting runs the lookup on the view's thread. An open HWebViewActivity is reused and
        // reloaded, so title is used only when a new one is started.
        mWebView.post(new Runnable() {
            public void run() {
                if (HWebViewActivity.getInstance() != null) {
                    HWebViewActivity.getInstance().loadUrl(url);//如果mWebView存在则加载指定网址
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEBVIEW_TITLE", title);
                    bundle.putString("WEBVIEW_URL", url);
                    IntentUtil.startActivity(mActivity, HWebViewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * //-界面的回退
     *
     * @param lastnumber JS 回调 id
     */
    @JavascriptInterface
    public void goBack(long lastnumber) {
        mWebView.post(new Runnable() {
            public void run() {
                // With no open HWebViewActivity the call does nothing.
                if (HWebViewActivity.getInstance() != null) {
                    HWebViewActivity.getInstance().goBackWebView();
                }
            }
        });
    }

    /**
     * //-发送系统通知
     *
     * @param lastnumber  JS 回调 id
     * @param notifyName  通知名称
     * @param backNotify  通知参数
     * @param goodsDetail 数量或编号
     */
    @JavascriptInterface
    public void sendSystemNotification(long lastnumber, String notifyName,
                                       String backNotify, String goodsDetail) {
        resultIdMap.put(NOTIFY_SEND_SYSTEM, lastnumber);
        // Dispatches on the notification name; names that match no branch change nothing except
        // the title toggle at the end.
        if (notifyName.equals("back")) {
            // Saves backNotify as a javascript: URL and sets a flag on the open web view activity;
            // deleteBack clears only that flag.
            HWebViewActivity.getInstance().executeEvent = true;
            HWebViewActivity.getInstance().executeUrl = "javascript:" + backNotify;
        } else if (notifyName.equals("deleteBack")) {
            HWebViewActivity.getInstance().executeEvent = false;
        } else if (notifyName.equals("JsBindingNotificationMemberModify")) {//修改昵称
            HttpUtil.getNickName(mContext, backNotify);
        } else if (notifyName.equals("scanCode")) {
            /**扫码*/
            Bundle b = new Bundle();
            b.putString("type", notifyName);
            // Request code 117 sends the scanner's result to the 117 case in onActivityResult.
            IntentUtil.startActivityResult(mActivity, CaptureActivity.class, b, 117);
        } else if (notifyName.equals("CartEvent")) {//修改购物车，改变底部栏数字
            //对未登陆时的购物车数量进行存储
            if (backNotify.equals("Add")) {
                // Only a signed-out Add stores goodsDetail, parsed as an integer, as the local
                // cart total; the server cart total is refreshed for every CartEvent.
                if (!LeJiaApplication.getInstance().isLogin()) {
                    LeJiaApplication.getInstance().setUnLoginCartTotal(Integer.parseInt(goodsDetail));
                }

            }
            HttpUtil.getShopCartTotal();
        } else if (notifyName.equals("PrizeShare")) {
            mWebView.post(new Runnable() {
                public void run() {
            // Uses the values saved by share, with fixed defaults when share was never called.
            ShareProductWindow mShare = new ShareProductWindow();
            mShare.init(mContext, spUtil.getString("title", "优选商城"), spUtil.getString("content", "优选商城"),
                    spUtil.getString("link", "http://m.shop.example"), spUtil.getString("imgUrl", ""), 1);
            mShare.showShareWindow();
            View rootview = ((Activity) mContext).getWindow().getDecorView();//以哪个layout布局为准
            // Picks the show call by whether the window is a PopupWindow; both place it at the
            // bottom centre of the decor view.
            if (!(mShare instanceof PopupWindow))
                mShare.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            else
                VdsAgent.showAtLocation((PopupWindow) mShare, rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (notifyName.equals("goodsDetail")) {
            // A goodsDetail that is not an integer is logged and dropped.
            try {
                ((HWebViewActivity) activity).showGoodDetailsTitle(Integer.parseInt(goodsDetail));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (notifyName.equals("isNewUser")) {//更改新用户第一次进入首页的标志位
            if (LeJiaApplication.getInstance().isLogin()) {
                // Reads the stored user JSON, clears the new-member flag and saves it back through
                // the application.
                UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);
                userInfo.setNewMember(false);
                LeJiaApplication.getInstance().saveUserInfo(userInfo);
            }
        } else if (notifyName.equals("goBackHome")) {
            // Drops the tracked web view instance before opening the main screen so it is no
            // longer reused.
            if (HWebViewActivity.getInstance() != null)
                HWebViewActivity.destroyInstance();
            IntentUtil.startActivity(activity, MainUIActivity.class);
            activity.finish();
        } else if (notifyName.equals("orderType")) {
            ((HWebViewActivity) activity).switchOrderType(backNotify);
        }
        // Runs after every branch: the special title is shown only for the ljkuaibao name, so any
        // other notification hides it.
        if (activity instanceof HWebViewActivity)
            ((HWebViewActivity) activity).showKuaibaoTitle(notifyName.equals("ljkuaibao"));
    }


    /**
     * //-设置webview的菜单项
     *
     * @param lastnumber JS 回调 id
     * @param wxShare    菜单项
     */
    @JavascriptInterface
    public void showMenuItems(long lastnumber, String[] wxShare) {
        resultIdMap.put(SHOW_MENU_ITEMS, lastnumber);
        // The options list is saved as a JSON array string in application-wide storage before the
        // message is sent, so it is in place when the handler rebuilds the menu buttons.
        LeJiaApplication.getInstance().spUtil.clean("SP_MENU_OPTIONS");
        LeJiaApplication.getInstance().spUtil.save("SP_MENU_OPTIONS", JSON.toJSONString(wxShare));

        Message msg = new Message();
        msg.what = SHOW_MENU_ITEMS;
        // The callback id travels in the message itself as a boxed Long, rather than through
        // resultIdMap.
        msg.obj = lastnumber;
        mHandler.sendMessage(msg);
    }

    /**
     * 复制邀请码
     *
     * @param strInvitationCode
     */
    @JavascriptInterface
    public void CopyInvitationCode(String strInvitationCode) {
        // Null or empty codes are ignored.
        if (!TextUtils.isEmpty(strInvitationCode)) {
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
            cmb.setText(strInvitationCode + "");
        }
    }


    /**
     * //-JS对数据的共享，这里是设置数据
     * //-对sp工具类来操作, 页面的数据单独存放, 不碰应用自身的数据
     *
     * @param lastnumber JS 回调 id
     * @param key        参数
     * @param value      值
     */
    @JavascriptInterface
    public void setSupportValue(long lastnumber, String key, String value) {
        // Page values go to a separate storage file, so keys chosen by the page cannot overwrite
        // the app's own settings.
        new SPUtil(mContext, SPUtil.SP_LOCALSTORAGE_DATA).save(key, value);
    }


    /**
     * //-JS对数据的共享，这里是获取数据
     * //-对sp工具类来操作, 只读得到页面自己存的数据
     *
     * @param lastnumber JS 回调 id
     * @param key        参数
     */
    @JavascriptInterface
    public void getSupportValue(long lastnumber, String key) {
        resultIdMap.put(GET_SUPPORT_VALUE, lastnumber);
        /**发送handler取得并返回*/
        String myClass = new SPUtil(mContext, SPUtil.SP_LOCALSTORAGE_DATA).getString(key, null);
        Message msg = new Message();
        msg.what = GET_SUPPORT_VALUE;
        msg.obj = myClass;
        mHandler.sendMessage(msg);
    }

    /**
     * 切换服务城市
     *
     * @param lastnumber
     * @param pos
     */
    @JavascriptInterface
    public void changeCity(long lastnumber, String pos) {
        //发送命令，通知切换城市
        try {
            // Malformed JSON is logged and no event is posted. Fields missing from valid JSON
            // become empty strings, 0 for ints and NaN for doubles, following org.json's opt
            // methods.
            JSONObject jb = new JSONObject(pos);
            EventBus.getDefault().post(new onServiceCityEvent(jb.optString("poiProvince"), jb.optString("city"), jb.optString("address"), jb.optInt("courtId"), jb.optString("poiDistrict")
                    , jb.optInt("districtCode"), jb.optString("poiUid"), jb.optDouble("poiLat"), jb.optDouble("poiLng")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNavDialog(String navData) {
        NavChooseDialog navChooseDialog = new NavChooseDialog(mActivity);
        // A nav payload that fails to parse shows a toast instead of the dialog.
        boolean parseFlag = navChooseDialog.parseData(navData);
        if (parseFlag) {
            navChooseDialog.show();
        } else {
            ToastUtils.showLong("数据格式不正确，请稍后再试");
        }
    }

    /**
     * 在主线程处理回调 JS 及弹出分享窗口
     */

    private static final int ACTION_SHARE = 1003;

    /**
     * Messages are handled one at a time in order. Each case loads a javascript: URL into the page
     * or opens a share window, work that is done here on the handler's thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result;
            switch (msg.what) {
                case NOTIFY_REFRESH_CART://--
                    result = (String) msg.obj;
                    // Success for an image upload reuses the id stored by imgUpload, so only the
                    // latest upload request gets the answer.
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(ACTION_CAMERA_GALLERY_PIC),
                            "SUCCESS", result));
                    break;
                case GET_SUPPORT_VALUE://--
                    result = (String) msg.obj;
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(GET_SUPPORT_VALUE),
                            "SUCCESS", result));
                    break;
                case 204://--
                    result = (String) msg.obj;
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(ACTION_CAMERA_GALLERY_PIC),
                            "ERROR", result));
                    break;
                case SHOW_MENU_ITEMS:
                    // msg.obj is the boxed callback id from showMenuItems, so it is turned back
                    // into a long through its text.
                    mWebView.loadUrl(jsFireResult(Long.parseLong(msg.obj.toString()), "SUCCESS"));
                    if (activity instanceof HWebViewActivity)
                        ((HWebViewActivity) activity).initPopWindowBtn();
                    break;
                case ACTION_SHARE:
                    /**分享*/
                    ShareProductWindow mShare = new ShareProductWindow();
                    mShare.init(mContext, spUtil.getString("title", "优选商城"),
                            spUtil.getString("content", "优选商城"), spUtil.getString("link", "http://m.shop.example"),
                            spUtil.getString("imgUrl", ""), 1);
                    mShare.showShareWindow();
                    // Anchors the share window to the whole window's decor view, at the bottom
                    // centre.
                    View rootview = mActivity.getWindow().getDecorView();
                    if (!(mShare instanceof PopupWindow))
                        mShare.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    else
                        VdsAgent.showAtLocation((PopupWindow) mShare, rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }
        }
    };
}
