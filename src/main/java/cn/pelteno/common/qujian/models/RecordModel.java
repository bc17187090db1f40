/*
 * Each public call builds RequestParams, mostly with the token from MyApplication, sends them
 * through a fresh AsyncHttpClient and reports the result only as messages on mHandler. The caller
 * never gets a return value. Both open-box entry points pass through oneKeyOpenBox to openBox, as
 * does scanOpenBox. openBox shows a loading dialog when the request starts and closes it on
 * success or failure, and its flag decides whether the outcome is reported. Because openBox and
 * the call dialog cast mContext to Activity, the Context passed in must be an Activity.
 */
package cn.pelteno.common.qujian.models;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.qujian.base.BaseRecordFragment;
import cn.pelteno.common.qujian.entity.PackageBox;
import cn.pelteno.common.qujian.utils.DialogHelper;

import com.blankj.utilcode.util.AppUtils;
import com.galdarix.cabinet.customer.view.CommonDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the pick-up screens: the steward's phone, the cabinet banner and one-key or scanned
 * box opening. Results go to mHandler: 1002 steward reply (body) / 1003 failure, 1005 banner reply
 * (body), 1008 box opened (reply), 1009 opening failed (the server's message, if any), 2003 token
 * expired, 2004 overdue (pay at the cabinet).
 */
public class RecordModel {

    /**
     * Shared base for the three open-box endpoints. The file name is appended to it, e.g.
     * OPEN_BOX_URL + "scanOpenBox.json".
     */
    private static final String OPEN_BOX_URL = "https://app.example/guizi-app-jiqimao/haier/oneKeyOpenBox/";

    private Context mContext;
    /**
     * Receives every result of this class; one handler serves both the record activity's and the
     * fragment's message codes.
     */
    private Handler mHandler;

    public RecordModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Any 200 reply goes to the caller as 1002 with the body ("data" holds the phone or null).
     */
    public void getBoxManPhone() {
        AsyncHttpClient client = new AsyncHttpClient();
        // 10-second timeout. getBoxBanner sets none, so it runs on the client's default.
        client.setTimeout(10000);
        RequestParams rp = new RequestParams();
        rp.put("phone", MyApplication.getInstance().getMobile());
        rp.put("token", MyApplication.getInstance().getGuiziToken());
        // No current location is kept in this tree, so both are sent empty.
        rp.put("longitude", "");
        rp.put("latitude", "");
        client.post("http://app.shop.example/guizi-app-jiqimao/haier/order/getGuiAdminPhone.json", rp,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The library's onSuccess also covers other 2xx codes, so, for example, a
                        // 204 reply is reported as the failure message 1003, not as 1002.
                        if (statusCode == 200) {
                            // Decodes the bytes with the platform default charset; the handler
                            // gets the raw body to parse itself.
                            mHandler.obtainMessage(UserRecordActivity.GET_BOX_PHONE_SUCCEED, new String(responseBody)).sendToTarget();
                        } else {
                            mHandler.sendEmptyMessage(UserRecordActivity.GET_BOX_PHONE_FINAL);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        mHandler.sendEmptyMessage(UserRecordActivity.GET_BOX_PHONE_FINAL);
                    }
                });
    }

    /**
     * The banner JSON goes to the caller as 1005; on failure the shown banner stays as it is.
     */
    public void getBoxBanner() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.put("appVersion", AppUtils.getAppVersionName());
        rp.put("bannerType", "3");
        rp.put("client", "android");
        client.get("http://console.shop.example/api/appHome/appBanner", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // No status or body check: any reply the library treats as success, even an error
                // JSON, is passed on as 1005.
                mHandler.obtainMessage(UserRecordActivity.GET_BOX_BANNER_SUCCEED, new String(responseBody)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * A confirm dialog with title as the heading and phone as the message; "呼叫" dials phone.
     */
    public void showNoticeDialog(String title, final String phone) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.show();
        commonDialog.setDialogTitle(title);
        commonDialog.setDialogMessage(phone);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setRightText("呼叫");
        commonDialog.setLeftText("取消");
        commonDialog.setBtnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fails with ClassCastException if the dialog was built with a non-Activity
                // context.
                Activity activity = (Activity) mContext;
                // On API 23 and up, CALL_PHONE is a runtime permission. Without it the code asks
                // for it (request code 1) and returns with the dialog still open, so the user must
                // tap "呼叫" again after granting.
                if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // ACTION_CALL dials at once, with no dialer confirmation; the dialog closes only
                // on this path.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                commonDialog.dismiss();
            }
        });
    }

    /**
     * flag 0 opens the box of packageBox on an ARM cabinet, flag 1 cancels the opening.
     */
    public void armOneKeyOpenBox(PackageBox packageBox, int flag) {
        // For example, this posts to OPEN_BOX_URL followed by "armOneKeyOpenBox.json". The x86
        // variant differs only in that file name.
        oneKeyOpenBox(OPEN_BOX_URL + "armOneKeyOpenBox.json", packageBox, flag);
    }

    /**
     * As armOneKeyOpenBox, for an x86 cabinet.
     */
    public void x86OneKeyOpenBox(PackageBox packageBox, int flag) {
        oneKeyOpenBox(OPEN_BOX_URL + "x86OneKeyOpenBox.json", packageBox, flag);
    }

    private void oneKeyOpenBox(String url, PackageBox packageBox, final int flag) {
        RequestParams rp = new RequestParams();
        rp.put("token", MyApplication.getInstance().getGuiziToken());
        // Server names differ from the model: orderNo takes packageNo and guiziNo takes cabinetNo.
        rp.put("orderNo", packageBox.packageNo);
        rp.put("tradeWaterNo", packageBox.tradeWaterNo);
        rp.put("guiziNo", packageBox.cabinetNo);
        rp.put("boxNo", packageBox.boxNo);
        // flag is sent to the server and also given to openBox, where it silences the success and
        // failure messages for a cancel.
        rp.put("flag", flag);
        openBox(url, rp, flag);
    }

    /**
     * Opens the boxes of all the member's waiting parcels in the scanned cabinet guiziNo: 1008
     * with the reply (its data lists the parcels opened), 1009 with the server's message.
     */
    public void scanOpenBox(String guiziNo) {
        RequestParams rp = new RequestParams();
        rp.put("token", MyApplication.getInstance().getGuiziToken());
        rp.put("guiziNo", guiziNo);
        // Always flag 0, so every outcome of a scan reaches the handler.
        openBox(OPEN_BOX_URL + "scanOpenBox.json", rp, 0);
    }

    private void openBox(String url, RequestParams rp, final int flag) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Skips the loading dialog when the activity is already finishing, since a window
                // cannot be shown on it.
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Closed first on both success and failure, so the loading dialog never outlives
                // the request.
                DialogHelper.stopProgressDlg();
                String body = new String(responseBody);
                int state;
                String message = null;
                try {
                    JSONObject reply = new JSONObject(body);
                    // A body that is not JSON, or has no infoCode, becomes 500 and goes to the
                    // default branch. optString with a null fallback leaves message null when the
                    // key is missing.
                    state = reply.optInt("infoCode", 500);
                    message = reply.optString("message", null);
                } catch (JSONException e) {
                    state = 500;
                }
                switch (state) {
                    case 200:
                        // A cancel (flag 1) that went through needs no message.
                        if (flag == 0) {
                            mHandler.obtainMessage(BaseRecordFragment.OPEN_BOX_SUCCEED, body).sendToTarget();
                        }
                        break;
                    // Sent whatever the flag is: {"infoCode":401} gives 2003, and 402 gives 2004,
                    // even for a cancel.
                    case 401:
                        mHandler.sendEmptyMessage(BaseRecordFragment.USER_TOKEN_TIMEOUT);
                        break;
                    case 402:
                        mHandler.sendEmptyMessage(BaseRecordFragment.USER_EXCEED_TIMEOUT);
                        break;
                    default:
                        // Any other code, e.g. 500 with message "busy", gives 1009 carrying "busy"
                        // when flag is 0; a failed cancel reports nothing.
                        if (flag == 0) {
                            mHandler.obtainMessage(BaseRecordFragment.OPEN_BOX_FINAL, message).sendToTarget();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                // A network or HTTP failure gives 1009 with no object, so the handler sees a null
                // message, the same as a reply without one.
                if (flag == 0) {
                    mHandler.sendEmptyMessage(BaseRecordFragment.OPEN_BOX_FINAL);
                }
            }
        });
    }
}
