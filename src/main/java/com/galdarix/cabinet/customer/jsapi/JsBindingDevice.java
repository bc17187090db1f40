/*
 * Gives page script access to device features: shake detection, phone calls, network type, QR
 * scanning and location. Each call carries a page id, and answers go back by loading the
 * JavaScript that jsFireResult builds into the web view. Calls answered later store their id in
 * the inherited resultIdMap, under 102 for scanning and 105 for location, and the callback reads
 * it back from there. Shake state lives only in shakeResultId, which the bridge call, the timeout
 * thread and the sensor callback all read and clear.
 */
package com.galdarix.cabinet.customer.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.qujian.utils.AMapUtil;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.qujian.utils.ToolUtils;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.zxing.CaptureActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.cabinet.customer.entity.LocationAl;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBindingDevice extends JsInterface implements SensorEventListener, AMapLocationListener {
    /**
     * Id of the one pending shake, or 0 when none is pending; a new shake is accepted only while
     * this is 0 or below, and only a positive value can be answered with SUCCESS by the sensor
     * callback.
     */
    AtomicLong shakeResultId = new AtomicLong(0);

    /**
     * Answers the location id stored under 105: what 2 sends ERROR with an empty payload, and any
     * other what sends SUCCESS with the JSON string in obj.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                mWebView.loadUrl(jsFireResult(resultIdMap.get(105), "ERROR", ""));
            } else {
                String res = (String) msg.obj;
                mWebView.loadUrl(jsFireResult(resultIdMap.get(105), "SUCCESS", res));
            }
        }
    };





    public JsBindingDevice(Activity activity, WebView webView) {
        super(activity, webView);
        final SensorManager sensorMgr = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        final Sensor accelerateSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMgr.registerListener(this, accelerateSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // The listener lasts while the page's view is in a window, so a closed page lets go of it.
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                sensorMgr.registerListener(JsBindingDevice.this, accelerateSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                sensorMgr.unregisterListener(JsBindingDevice.this);
            }
        });
    }

    @JavascriptInterface
    public void shake(final long id, final long timeout) {
        // A busy shake answers OCCUPIED to the id already pending, not to the new one, which gets
        // no reply; with 7 pending, shake(9, …) fires OCCUPIED for 7.
        if (shakeResultId.get() > 0) {
            final long occupiedId = shakeResultId.get();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(jsFireResult(occupiedId, "OCCUPIED"));
                }
            });
        } else {
            shakeResultId.set(id);
            // Thread.sleep takes milliseconds, so timeout is in milliseconds, and a zero or
            // negative timeout becomes 10 ms.
            final long finalTimeout = timeout <= 0 ? 10 : timeout;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(finalTimeout);
                        // only report a timeout if this shake request is still pending
                        if (shakeResultId.get() == id) {
                            shakeResultId.set(0);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(jsFireResult(id, "TIMEOUT"));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                    }
                }
            });
            thread.start();
        }
    }

    @JavascriptInterface
    public void pickup(long id) {
        // The id is not used and nothing is sent back to the page; mContext must be an Activity
        // for the cast.
        IntentUtil.startActivity((Activity) mContext, UserRecordActivity.class);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // Acceleration includes gravity, so a device at rest reads about 9.8 on one axis, under
        // 15; a jolt that drives any axis to 15 or more, or to -15 or less, counts as a shake.
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            int threshold = 15;
            if ((x >= threshold
                    || x <= -threshold
                    || y >= threshold
                    || y <= -threshold
                    || z >= threshold
                    || z <= -threshold)) {
                // Movement with no pending shake is ignored. getAndSet(0) reads and clears the id
                // in one step, so the timeout thread then sees a mismatch and stays silent; the
                // pattern waits 100 ms, vibrates 400 ms and does not repeat.
                if (shakeResultId.get() > 0) {
                    Vibrator vibrator = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = {100, 400};
                    vibrator.vibrate(pattern, -1);
                    mWebView.loadUrl(jsFireResult(shakeResultId.getAndSet(0), "SUCCESS"));
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @JavascriptInterface
    public void callPhone(final long id, String phone) {
        if(!TextUtils.isEmpty(phone)){
            ToolUtils.call(mActivity,phone);
        }else {
            Toast toast = Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    @JavascriptInterface
    public int getNetWorkType() {
        return DeviceUtils.getNetworkType(mContext);
    }

    @JavascriptInterface
    public void scanQRCode(long id, String data) {
        // Null or empty data does nothing and gets no answer. Otherwise the id is stored under 102
        // first; showTitle falls back to an empty string, and a parse failure only prints the
        // trace, leaving the stored id unanswered.
        if (!TextUtils.isEmpty(data) && data != null) {
            resultIdMap.put(102, id);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                Bundle bundle = new Bundle();
                bundle.putString("type", "QK_ScanCode");
                bundle.putString("showTitle", jsonObject.optString("showTitle"));
                IntentUtil.startActivityResult(mActivity, CaptureActivity.class, bundle, 102);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void getAppLocation(long id) {
        // Location starts whatever the GPS check below finds; with GPS off the dialog is only a
        // prompt, and the answer still comes through onLocationChanged.
        resultIdMap.put(105, id);
        AMapUtil.startLocation(mActivity, this);
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!isGPSEnable){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLocationDialog();
                }
            });
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consume = false;
        HashMap<String, Object> obj = new HashMap<>();
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("value");
                    obj.put("result", scanResult);
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(102), "SUCCESS", obj));
                } else {
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(102), "ERROR"));
                }
                consume = true;
                break;
        }
        return consume;
    }

    /**
     * 当位置信息更新时回调这个方法
     *
     * @param location   信息
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        VdsAgent.onLocationChanged(this, location);

        // A fix becomes string coordinates serialised by fastjson and sent as what 1, then
        // location is stopped; a null location sends what 2, an ERROR, without stopping location.
        if (location!= null) {
            LocationAl locationAl = new LocationAl();
            locationAl.setLongitude(location.getLongitude()+"");
            locationAl.setLatitude(location.getLatitude()+"");

            android.os.Message msg = new android.os.Message();
            msg.obj = JSON.toJSONString(locationAl);
            msg.what = 1;
            locationHandler.sendMessage(msg);

            AMapUtil.stopLocation();
        } else {
            locationHandler.sendEmptyMessage(2);
        }
    }



    public void showLocationDialog() {
        // Any open dialog is dismissed first. The settings button tries the location source screen
        // and falls back to the general settings screen if starting it throws; either button then
        // dismisses the dialog.
        DialogHelper.dissmissDialog();
        DialogHelper.showDialog(mContext,
                "设置",
                "下次再说",
                "提示",
                "需要开启定位服务，请到设置内打开定位服务",
                new DialogHelper.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        try {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                        } catch (Exception e) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, 0);
                        }
                        DialogHelper.dissmissDialog();
                    }
                },
                new DialogHelper.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        DialogHelper.dissmissDialog();
                    }
                });

    }
}
