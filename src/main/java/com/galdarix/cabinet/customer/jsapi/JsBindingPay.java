/*
 * Both JavaScript entry points store the page's callback id in a field before starting work,
 * because the outcome arrives later on another path. The Alipay worker thread and PayModel post to
 * mHandler, while the SMS screen's answer comes back through onActivityResult. Every outcome,
 * early rejections included, ends in fire, which hands the id and result string to the page. Each
 * field holds a single pending request, so a second call of the same kind before the first
 * finishes replaces the stored id and order details.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.pay.alipay.PayResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.cabinet.customer.activity.PayVerifyPhoneActivity;
import com.galdarix.cabinet.customer.models.PayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

/**
 * "jsbinding_pay": pays an order for the H5 pages and answers the page's callback id with SUCCESS,
 * CANCELLED or ERROR.
 * <ul>
 * <li>Pay: through Alipay (message = the signed order string) or WeChat Pay (message = the prepay
 * JSON: appid, partnerid, prepayid, package, noncestr, timestamp, sign). WeChat answers later with
 * a WechatEvent, which HWebViewActivity hands to the page as its payNotification message.</li>
 * <li>confirmPay: the cashier's own payment; the user confirms with an SMS code
 * (PayVerifyPhoneActivity), then PayModel.confirmPay asks the server. A confirmed payment is also
 * broadcast as ACTION_WEBVIEW_PLAY_SUCCESS_BROADCAST, which sends HWebViewActivity to the paid
 * order list.</li>
 * </ul>
 */
public class JsBindingPay extends JsInterface {
    /**
     * Request code for the SMS screen; onActivityResult claims only results that carry it.
     */
    private static final int PAY_VERIFY_REQUEST = 1010;
    /**
     * The what code for the raw Alipay result string, which shares mHandler with the 5031 and 5032
     * cases.
     */
    private static final int MSG_ALIPAY_RESULT = 101;

    private long payId;
    private long confirmId;
    private String confirmPaySn;
    private String confirmPaymentCode;
    private int confirmOrderType;

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this object,
     * and both the Alipay worker and PayModel post here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT:
                    String status = new PayResult((String) msg.obj).getResultStatus();
                    // 9000 paid, 8000 being confirmed, 6001 closed by the user
                    if ("9000".equals(status) || "8000".equals(status)) {
                        fire(payId, "SUCCESS");
                    } else if ("6001".equals(status)) {
                        fire(payId, "CANCELLED");
                    } else {
                        fire(payId, "ERROR");
                    }
                    break;
                // These codes come through the handler given to PayModel.confirmPay. Only 5031
                // sends the broadcast, and both answer the id saved in confirmId.
                case 5031:
                    mActivity.sendBroadcast(new Intent("ACTION_WEBVIEW_PLAY_SUCCESS_BROADCAST"));
                    fire(confirmId, "SUCCESS");
                    break;
                case 5032:
                    fire(confirmId, "ERROR");
                    break;
                default:
                    break;
            }
        }
    };

    public JsBindingPay(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void Pay(long id, String payType, final String message) {
        // This is saved before any check because the Alipay result is fired later from the handler
        // with whatever payId holds then, which is the id of the latest Pay call.
        payId = id;
        if (TextUtils.isEmpty(message) || "undefined".equals(message)) {
            fire(id, "ERROR");
            return;
        }
        if ("alipay".equals(payType)) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a fresh thread and its
            // result string travels back as MSG_ALIPAY_RESULT.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = new PayTask(mActivity).pay(message, true);
                    mHandler.obtainMessage(MSG_ALIPAY_RESULT, result).sendToTarget();
                }
            }).start();
        } else if ("wxpay".equals(payType)) {
            JSONObject json;
            // Text that is not valid JSON throws and is treated like a null parse, so a message of
            // "abc" ends in ERROR.
            try {
                json = JSON.parseObject(message);
            } catch (RuntimeException e) {
                json = null;
            }
            if (json == null) {
                fire(id, "ERROR");
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
            // A missing or unsupported WeChat app counts as CANCELLED rather than ERROR, after a
            // short toast.
            if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
                ToastUtils.showShort("亲,您未安装微信哟");
                fire(id, "CANCELLED");
                return;
            }
            api.registerApp(json.getString("appid"));
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // A true return only means the request was handed over, so nothing is fired on that
            // branch.
            if (!api.sendReq(req)) {
                fire(id, "ERROR");
            }
        } else {
            fire(id, "ERROR");
        }
    }

    @JavascriptInterface
    public void confirmPay(long id, String paySn, String paymentCode, int orderType) {
        // These values are kept in fields because the SMS code arrives only in onActivityResult,
        // and PayModel.confirmPay needs all four then.
        confirmId = id;
        confirmPaySn = paySn;
        confirmPaymentCode = paymentCode;
        confirmOrderType = orderType;
        mActivity.startActivityForResult(new Intent(mActivity, PayVerifyPhoneActivity.class), PAY_VERIFY_REQUEST);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PAY_VERIFY_REQUEST) {
            return false;
        }
        // A missing Intent or an empty code is handled the same way as a result that is not
        // RESULT_OK.
        String code = data == null ? null : data.getStringExtra("code");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(code)) {
            // back pressed on the SMS screen
            fire(confirmId, "CANCELLED");
        } else {
            // PayModel gets mHandler, whose 5031 and 5032 cases answer confirmId. Nothing is fired
            // on this branch.
            new PayModel(mActivity, mHandler).confirmPay(code, confirmPaySn, confirmPaymentCode, confirmOrderType);
        }
        return true;
    }

    private void fire(final long id, final String result) {
        // fire is called both from the JavaScript interface methods and from mHandler, so posting
        // to the view keeps loadUrl on the view's own thread whatever the caller is.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(jsFireResult(id, result));
            }
        });
    }
}
