/*
 * Queries a court list service with JSON POSTs and reports results to a caller-supplied Handler as
 * messages, and separately configures a speech recognizer from stored preferences. The two
 * getCourtData overloads build the same request body and differ in paging and in the message codes
 * they send. The paged one sends 1003 with the JSON text or 1004 on any failure, and the unpaged
 * one sends 1006 or 1007. Callers tell results apart only by these codes, so the Handler must
 * switch on the matching pair.
 */
package com.galdarix.cabinet.customer.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.pelteno.common.qujian.utils.DialogHelper;
import com.galdarix.common.util.Utils;
import com.iflytek.cloud.SpeechRecognizer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CitySearchModel {
    private Context mContext;
    /**
     * Target for all court search results; each response arrives as a message rather than a return
     * value.
     */
    private Handler mHandler;

    public CitySearchModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Fetches a page of ten courts from the given offset; coordinates are sent only when poiLat is
     * non-zero, and district and keyword only when non-empty, each URL-encoded inside the JSON.
     */
    public void getCourtData(double poiLng, double poiLat, String districtCode, String courtName, int offset) {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity stringEntity = null;
        JSONObject json = new JSONObject();
        try {
            json.put("token", "YOUR_API_TOKEN");
            json.put("method", "GetAroundCourtsList");
            // The app version is read through the Context and sent with every request.
            json.put("version", Utils.getVersion(mContext));
            if (poiLat != 0.0) {
                json.put("poiLng", poiLng);
            }
            if (poiLat != 0.0) {
                json.put("poiLat", poiLat);
            }
            if (!TextUtils.isEmpty(districtCode)) {
                json.put("districtCode", URLEncoder.encode(districtCode));
            }
            if (!TextUtils.isEmpty(courtName)) {
                json.put("keyWords", URLEncoder.encode(courtName));
            }
            // offset is passed through unchanged, while length fixes the page size at ten.
            json.put("offset", offset);
            json.put("length", 10);
            // If any step above throws, the error is only printed and stringEntity is still null
            // when the post below runs.
            stringEntity = new StringEntity(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.post(mContext, "http://xapi.shop.example:6006/api/GetAroundCourtsList.json", stringEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // This overload closes any progress dialog opened elsewhere on success; the
                // unpaged overload leaves dialogs alone.
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String json = new String(responseBody);
                    mHandler.obtainMessage(1003, json).sendToTarget();
                } else {
                    // A success callback with a non-200 status is reported the same way as a
                    // transport failure.
                    mHandler.sendEmptyMessage(1004);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mHandler.sendEmptyMessage(1004);
            }
        });

    }
    /**
     * Runs the same query as the paged overload but always from offset 1, sends the keyword even
     * when empty, and reports 1006 or 1007 without touching any dialog.
     */
    public void getCourtData(double poiLng, double poiLat, String districtCode, String courtName) {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity stringEntity = null;
        JSONObject json = new JSONObject();
        try {
            json.put("token", "YOUR_API_TOKEN");
            json.put("method", "GetAroundCourtsList");
            json.put("version", Utils.getVersion(mContext));
            if (poiLat != 0.0) {
                json.put("poiLng", poiLng);
            }
            if (poiLat != 0.0) {
                json.put("poiLat", poiLat);
            }
            if (!TextUtils.isEmpty(districtCode)) {
                json.put("districtCode", URLEncoder.encode(districtCode));
            }
            json.put("keyWords", URLEncoder.encode(courtName));
            json.put("offset", 1);
            json.put("length", 10);
            stringEntity = new StringEntity(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.post(mContext, "http://xapi.shop.example:6006/api/GetAroundCourtsList.json", stringEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (200 == statusCode) {
                    String json = new String(responseBody);
                    mHandler.obtainMessage(1006, json).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(1007);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mHandler.sendEmptyMessage(1007);
            }
        });

    }

    /**
     * Copies recognizer settings from preferences: the value "en_us" selects English with no
     * accent, and any other stored value, "mandarin" by default, selects Chinese and is passed on
     * as the accent. The remaining settings are stored strings with fallbacks of "4000", "1000"
     * and "0".
     */
    public void setParam(SpeechRecognizer mSpeech, SharedPreferences mSharedPreferences) {
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mSpeech.setParameter("language", "en_us");
        } else {
            // 设置语言
            mSpeech.setParameter("language", "zh_cn");
            // 设置语言区域
            mSpeech.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeech.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeech.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeech.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "0"));
        // 设置音频保存路径
        mSpeech.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
    }

}
