package cn.pelteno.common.pay.wxpay;

import android.content.Context;

import cn.pelteno.common.model.reponseModel.WXResponse;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat Pay order that the server has already signed to the WeChat app.
 */
public class WXUtils {

    private final IWXAPI msgApi;
    private final WXResponse wxResponse;
    private final PayReq req = new PayReq();

    /**
     * @param signedByServe true: the order in wxResponse carries the server's sign, which is sent
     *                      as it is (only server-signed orders are built here)
     */
    public WXUtils(Context context, boolean signedByServe, WXResponse wxResponse) {
        this.msgApi = WXAPIFactory.createWXAPI(context, null);
        this.wxResponse = wxResponse;
    }

    public void genPayReqFromServe() {
        req.appId = wxResponse.getAppId();
        req.partnerId = wxResponse.getPartnerId();
        req.prepayId = wxResponse.getPrepayId();
        req.packageValue = wxResponse.getPackageValue();
        req.nonceStr = wxResponse.getNonceStr();
        req.timeStamp = wxResponse.getTimeStamp();
        req.sign = wxResponse.getSign();
    }

    public void sendPayReq() {
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }
}
