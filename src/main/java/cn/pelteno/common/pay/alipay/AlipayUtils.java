/*
 * Starts an Alipay payment from the order data in a PayResponse and reports the result to a
 * caller's Handler. pay() signs the order string on the device with the response's private key,
 * while payFromServe() uses a signature the server already supplied. Both paths build the same
 * string with getOrderInfo, append the URL-encoded sign and the sign type, and then run PayTask on
 * a new thread. The raw result string arrives on the Handler as a message with what 101.
 */
package cn.pelteno.common.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pelteno.common.model.reponseModel.PayResponse;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付工具箱子
 */
public class AlipayUtils {

    private PayResponse payResponse = null;
    private Context mContext;
    private Handler mHandler;
    private Activity activity;

    /**
     * 初始化
     *
     * @param context
     * @param handler
     * @param payResponse
     */
    public AlipayUtils(Context context, Handler handler, PayResponse payResponse) {
        mContext = context;
        // PayTask needs an Activity, so the context is cast here; a context that is not an
        // Activity throws ClassCastException in the constructor.
        activity = (Activity) mContext;
        mHandler = handler;
        this.payResponse = payResponse;
    }

    /**
     * 支付宝支付本机加密
     */
    public void pay() {

        // Shows a toast and stops before any SDK work if the partner, private key or seller is
        // empty; TextUtils.isEmpty treats null as empty too.
        if (TextUtils.isEmpty(payResponse.getPartner()) ||
                TextUtils.isEmpty(payResponse.getPrivateKey()) ||
                TextUtils.isEmpty(payResponse.getSeller())) {
            ToastUtils.showShort("订单异常,请稍后重试");

            return;
        }

        String orderInfo = getOrderInfo(payResponse.getProductName(), payResponse.getProductDetail(), payResponse.getOrderAmount(), payResponse.getOrderSn());

        String sign = sign(orderInfo);
        try {
            // Only the signature is URL-encoded; orderInfo goes out unchanged.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the Alipay flow returns, which is why this runs on its own
                // thread rather than on the UI thread.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 101;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付服务端加密
     */
    public void payFromServe() {

        // Same guard as in pay(), except that the server signature replaces the private key,
        // because nothing is signed locally here.
        if (TextUtils.isEmpty(payResponse.getPartner()) ||
                TextUtils.isEmpty(payResponse.getSign()) ||
                TextUtils.isEmpty(payResponse.getSeller())) {
            ToastUtils.showShort("订单异常,请稍后重试");

            return;
        }

        String orderInfo = getOrderInfo(payResponse.getProductName(), payResponse.getProductDetail(), payResponse.getOrderAmount(), payResponse.getOrderSn());

        // The signature is used as given, so it verifies only if the server signed the same string
        // that getOrderInfo builds here, field for field.
        String sign = payResponse.getSign();
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 101;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取订单信息
     *
     * @param productName
     * @param productDetail
     * @param orderAmount
     * @param orderPid
     * @return
     */
    public String getOrderInfo(String productName, String productDetail, String orderAmount, String orderPid) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + payResponse.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payResponse.getSeller() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderPid + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + productName + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + productDetail + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + orderAmount + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payResponse.getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        // For example, orderPid "A1" and orderAmount "0.01" give
        // ...&out_trade_no="A1"&subject=...&total_fee="0.01"&..., with the fields always in this
        // fixed order and every value wrapped in double quotes.
        return orderInfo;
    }

    /**
     * 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Signs the exact order string through SignUtils using the response's private key; pay()
        // calls it only after checking that the key is not empty.
        return SignUtils.sign(content, payResponse.getPrivateKey());
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

}
