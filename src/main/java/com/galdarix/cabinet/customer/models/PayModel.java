/*
 * Drives a checkout screen's server calls and dialogs. It loads checkout info, switches balance
 * use, and confirms payment, each through an async HTTP request whose result goes to the Handler
 * given at construction as a numbered message. A message usually carries the raw JSON text. Every
 * request shows a loading dialog on start while the host Activity is not finishing, and dismisses
 * it on success or failure. For confirmPay and getPayInfo, the server's code field picks the
 * outcome: one code forwards the body, and two others open a blocking dialog that broadcasts a
 * result and closes the Activity.
 */
package com.galdarix.cabinet.customer.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.ApiResultEntity;
import com.galdarix.cabinet.customer.entity.PayInfo;
import cn.pelteno.common.qujian.utils.DialogHelper;
import com.galdarix.cabinet.customer.view.CommonDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PayModel {
    /**
     * Must be an Activity: the callbacks cast it to Activity to check isFinishing() and to call
     * finish(), and they also use it to build dialogs and send broadcasts.
     */
    private Context mContext;
    /**
     * Receives every result of this model as a Message, so the screen must switch on the same what
     * values used here.
     */
    private Handler mHandler;

    public PayModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Posts the payment confirmation with the session token read at call time. The pay code,
     * serial, payment code and order type are passed through unchanged. A server code of "1001"
     * sends the raw body on 5031. A missing code sends 5032 after a toast, and so does a transport
     * failure. "2001" and "2002" open the result dialog instead of sending a message.
     */
    public void confirmPay(String paycode, String paysn, String paymentcode, int order_type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("code", paycode);
        params.put("token", LeJiaApplication.getInstance().getToken());
        params.put("paySn", paysn);
        params.put("paymentCode", paymentcode);
        params.put("orderType", order_type);
        client.post("https://console.example/order/pay/confirmPay", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is skipped once the Activity is finishing, so no dialog is
                // put on a window that is going away; stopProgressDlg is still called in both
                // outcomes.
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                // Only HTTP 200 is parsed; any other success status dismisses the dialog but posts
                // no message.
                if (200 == statusCode) {
                    String resultStr = new String(responseBody);
                    // The body is decoded with the platform default charset and parsed by fastjson
                    // only to read code and message; the Handler receives the unparsed string.
                    ApiResultEntity data = JSON.parseObject(resultStr, ApiResultEntity.class);

                    // A missing code is handled like a network failure: the server's message is
                    // toasted and the same 5032 is sent.
                    if (data.getCode() == null) {
                        ToastUtils.showLong(data.getMessage());
                        mHandler.sendEmptyMessage(5032);
                    } else if (data.getCode().equals("1001")) {
                        mHandler.obtainMessage(5031, resultStr).sendToTarget();
                    } else if (data.getCode().equals("2001")) {
                        // The last argument picks the broadcast the dialog sends on its button: 0
                        // in this branch, 1 in the next.
                        showPayErroDialog("订单已取消", "下手晚了，该订单已被取消了。", 0);
                    } else if (data.getCode().equals("2002")) {
                        showPayErroDialog("订单已成功", "订单已支付成功，请勿重复支付。", 1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5032);
            }
        });
    }

    /**
     * Loads checkout-counter details for a pay serial and branches like confirmPay. The body goes
     * on 5035 for code "1001". A missing code or a failed request sends 5036, here with no toast.
     */
    public void getPayInfo(String paysn, int order_type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("paySn", paysn);
        params.put("token", LeJiaApplication.getInstance().getToken());
        params.put("orderType", order_type);
        client.get("https://console.example/order/pay/getCheckoutCounterInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String resultStr = new String(responseBody);
                    // Parsed as PayInfo only for its code; receivers get resultStr and must parse
                    // it again.
                    PayInfo data = JSON.parseObject(resultStr, PayInfo.class);

                    if (data.getCode() == null) {
                        mHandler.sendEmptyMessage(5036);
                    } else if (data.getCode().equals("1001")) {
                        mHandler.obtainMessage(5035, resultStr).sendToTarget();

                    } else if (data.getCode().equals("2001")) {
                        showPayErroDialog("订单已取消", "下手晚了，该订单已被取消了。", 0);
                    } else if (data.getCode().equals("2002")) {
                        showPayErroDialog("订单已成功", "订单已支付成功，请勿重复支付。", 1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5036);
            }
        });
    }

    /**
     * Sends whether the account balance should be applied, along with a promotion code, both as
     * given. Unlike the other two calls, the body is not inspected here. Any 200 response goes to
     * 5037 and any failure to 5038, so the receiver must read the server's code itself.
     */
    public void useBalance(String orderSn, int orderType, int isUse, String promotionCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", LeJiaApplication.getInstance().getToken());
        params.put("paySn", orderSn);
        params.put("orderType", orderType);
        params.put("isUse", isUse);
        // The promotion code is sent under the key "code", the same key confirmPay uses for its
        // pay code.
        params.put("code", promotionCode);
        client.get("https://console.example/order/pay/useBalance", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String resultStr = new String(responseBody);
                    mHandler.obtainMessage(5037, resultStr).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5038);
            }
        });
    }

    /**
     * Asks before leaving the checkout. Only the right button gets a listener here; it sends 5039
     * so the screen decides how to leave.
     */
    public void showPayBackDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.show();
        commonDialog.setDialogTitle("确定要离开收银台");
        commonDialog.setDialogMessage("超过支付时效后订单将被取消，请尽快完成支付。");
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setRightText("确定离开");
        commonDialog.setLeftText("继续支付");
        commonDialog.setLeftBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
        commonDialog.setRightBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
        commonDialog.setBtnRightClick(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent.onClick records the click for GrowingIO analytics before the app's own
                // handling.
                VdsAgent.onClick(this, v);
                mHandler.sendEmptyMessage(5039);
            }
        });
    }

    // falg: 0 = order was cancelled, 1 = order already paid
    public void showPayErroDialog(String title, String message, final int falg) {
        // The dialog can't be cancelled or closed by an outside touch, so its right button is the
        // only way out. That button broadcasts the outcome chosen by falg and then finishes the
        // host Activity. A falg other than 0 or 1 only finishes it.
        CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.show();
        commonDialog.setDialogTitle(title);
        commonDialog.setDialogMessage(message);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.setRightText("查看订单");
        commonDialog.setRightBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
        commonDialog.setBtnRightClick(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (falg) {
                    case 0:
                        mContext.sendBroadcast(new Intent("ACTION_WEBVIEW_PLAY_ERROR_BROADCAST"));
                        break;
                    case 1:
                        mContext.sendBroadcast(new Intent("ACTION_WEBVIEW_PLAY_SUCCESS_BROADCAST"));
                        break;
                    default:
                        break;
                }
                ((Activity) mContext).finish();
            }
        });
    }
}
