/*
 * Runs Alipay and WeChat payments for a page and reports the outcome with jsFireResult. Pay parses
 * the server's order reply and starts the matching SDK. Alipay results come back as handler
 * message 101, and WeChat results arrive as a WechatEvent on the EventBus, which becomes handler
 * message 1, 2 or -2. The handler sends each outcome to forResult, which answers the token Pay
 * stored under key 202 with SUCCESS, CANCELLED or ERROR. ljWebWechatPay is a second WeChat path
 * that builds the request from a signed JSON string.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.ConstantsFlavors;
import cn.pelteno.common.events.WechatEvent;
import cn.pelteno.common.model.reponseModel.PayResponse;
import cn.pelteno.common.model.reponseModel.WXResponse;
import cn.pelteno.common.pay.alipay.AlipayUtils;
import cn.pelteno.common.pay.alipay.PayResult;
import cn.pelteno.common.pay.wxpay.WXUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsBindingPay extends JsInterface {
    /**
     * Text for the next toast; ToastorByShort sets it just before sending message 300.
     */
    private String toastorMessage = "";

    /**
     * Bound to the Looper of the thread that builds this object, so toasts and page callbacks run
     * there rather than on the bridge thread. The codes are 300 toast, 101 Alipay result, 1
     * success, 2 failure and -2 cancel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    ToastUtils.showShort(toastorMessage);
                    break;
                case 101:
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        forResult(200);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "支付结果确认中";
                        forResult(200);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        forResult(1);
                    } else {
                        // 支付失败
                        forResult(0);
                    }
                    break;
                case -2:
                    //取消支付
                    forResult(1);
                    break;
                case 1:
                    //微信支付成功
                    forResult(200);
                    break;
                case 2:
                    //微信支付失败
                    forResult(0);
                default:
                    break;
            }
        }
    };


    public JsBindingPay(Activity activity, WebView mWebView) {
        super(activity, mWebView);
        // Registration lets onEventMainThread receive the WeChat result events.
        EventBus.getDefault().register(this);
    }

    @JavascriptInterface
    public boolean create(long token, String payType, String orderNo, String desc, String extra, double totalFee) {
        // Remembers the page's token under the order number. Returns true only for "alipay" and
        // "wechat".
        resultIdMap.put(orderNo, token);
        switch (payType) {
            case "alipay":
                return true;
            case "wechat":
                return true;
        }
        return false;
    }


    @JavascriptInterface
    public void Pay(long token, String payType, String message) {
        // Each Pay call replaces the token under 202, so a reply goes to the latest payment's
        // token. A blank or "undefined" message returns with no callback.
        resultIdMap.put(202, token);
        if("undefined".equals(message)||TextUtils.isEmpty(message)){
            return;
        }

        if ("alipay".equals(payType)) {
            final PayResponse payResponse = JSON.parseObject(message, PayResponse.class);
            // A non-zero code in the server reply is reported as a failure (message 2) without
            // opening the SDK.
            if (payResponse.getCode() == 0) {
                AlipayUtils alipayUtils = new AlipayUtils(mContext, mHandler, payResponse);
                alipayUtils.payFromServe();
            } else {
                mHandler.sendEmptyMessage(2);
            }
        } else if ("wxpay".equals(payType)) {
            if (isWXAppInstalledAndSupported()) {
                WXResponse wxResponse = JSON.parseObject(message, WXResponse.class);
                if (wxResponse.getCode() == 0) {
                    // The app id comes from the flavor constants, not from the server reply.
                    wxResponse.setAppId(ConstantsFlavors.weixinkey1[0]);
                    WXUtils wxUtils = new WXUtils(mContext, true, wxResponse);
                    wxUtils.genPayReqFromServe();
                    wxUtils.sendPayReq();
                } else {

                    mHandler.sendEmptyMessage(2);
                }
            } else {
                // Without a usable WeChat app, the page is told CANCELLED and a toast explains
                // why.
                mHandler.sendEmptyMessage(-2);
                ToastorByShort("亲,您未安装微信哟");
            }
        }
    }

    @JavascriptInterface
    public void goCheckoutCounter(long token, String payType, String orderNo, String message) {
    }

    @JavascriptInterface
    public void checkoutCounter(long token, String payType, String desc, long amount, String extra) {


    }

    @JavascriptInterface
    public void ljWebWechatPay(long token, String paySign) {
        LogUtils.d("-------"+paySign);
        genPayReq(paySign);
        sendPayReq();
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Claims request code 202 as handled without reading its data.
        if (requestCode == 202) {
            return true;
        }
        return false;
    }

    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // Registers the app id before checking that WeChat is installed and supports the API; both
        // checks must pass.
        msgApi.registerApp(ConstantsFlavors.weixinkey1[0]);
        if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI())
            return true;
        else
            return false;
    }

    private void ToastorByShort(String message) {
        this.toastorMessage = message;
        mHandler.sendEmptyMessage(300);
    }


    /**
     * 200 maps to SUCCESS, 1 to CANCELLED and any other value to ERROR. The reply goes to the
     * token stored under 202.
     */
    private void forResult(int i) {
        if (200 == i) {
            mWebView.loadUrl(jsFireResult(getCode(202), "SUCCESS"));

        } else if (1 == i) {
            mWebView.loadUrl(jsFireResult(getCode(202), "CANCELLED"));

        } else {
            mWebView.loadUrl(jsFireResult(getCode(202), "ERROR"));
        }

    }

    /**
     * One request object is reused; genPayReq overwrites its fields before each send.
     */
    PayReq req = new PayReq();
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);

    private void genPayReq(String paySign) {
        /* 将接受的字符串转换为json对象 */
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(paySign);
        req.appId = ConstantsFlavors.weixinkey1[0];
        // Fields are read from the JSON keys partnerid, prepayid, package, noncestr, timestamp and
        // sign.
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
    }

    private void sendPayReq() {
        // Registers the same app id the request carries before sending the request to WeChat.
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatEvent event) {
        String msg = event.msg;
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msg);
        // Reads data.errCode from the event's JSON: 0 succeeds, -2 cancels and -1 fails. Any other
        // code sends no message, so the page gets no reply for it.
        int errCode = jsonObject.getJSONObject("data").getInteger("errCode");
        if (errCode == 0) {
            //成功
            mHandler.sendEmptyMessage(1);
        } else if (errCode == -2) {
            //取消支付
            mHandler.sendEmptyMessage(-2);
        } else if (errCode == -1) {
            //支付失败
            mHandler.sendEmptyMessage(2);
        }
    }

}
