/*
 * Exposes device features to JavaScript running in a web view, each bridge method receiving a
 * callback id from the page and answering by loading a script built by jsFireResult into mWebView.
 * Calls that open another screen store the id in resultIdMap under a fixed request code, start the
 * activity for a result, and onActivityResult later looks the id up again with getCode and sends
 * SUCCESS or ERROR. Speech recognition, location and the JPush id follow the same id-then-callback
 * pattern through listeners, hopping to the UI thread before touching the web view. Because
 * resultIdMap is keyed by request code, a second call of the same kind before the first returns
 * replaces the earlier id, so only the latest caller is answered.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.hsocr.CameraActivity;
import cn.pelteno.common.hsocr.CameraNewActivity;
import cn.pelteno.common.hsocr.PhoneOcrModel;
import cn.pelteno.common.jpush.SendJpushFactory;
import cn.pelteno.common.model.GaoEntity;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.qujian.utils.AmapLocationManager;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.record.AudioRecordDialog;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.utils.LocationUtils;
import cn.pelteno.common.view.LocationDialog;
import cn.pelteno.common.voice.JsonParser;
import cn.pelteno.common.zxing.CaptureActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bridge object; every public method marked JavascriptInterface is callable from page script,
 * always with the page's callback id as first argument.
 */
public class JsBindingDevice extends JsInterface {

    /**
     * Cached push registration id; empty means not fetched yet, and getJPushId fills it on first
     * use.
     */
    private String jpushID = "";

    public JsBindingDevice(Activity context, WebView webView) {
        super(context, webView);
        // mInitListener is a field initializer, which Java runs after super() and before this
        // line, so it is already non-null when passed to the dialog.
        mIatDialog = new RecognizerDialog(context, mInitListener);//1.创建RecognizerDialog对象
        mIatDialog.setParameter("asr_ptt", "0");//去掉语音识别的标点符号

    }

    /**
     * 调用二维码扫描
     */
    @JavascriptInterface()
    public void scanQRCode(long id, final String data) {
        // Request code 102 is the key onActivityResult uses to find this id again; it must match
        // the code passed to startActivityForResult below.
        resultIdMap.put(102, id);
        JSONObject Json = JSON.parseObject(data);
        Intent intent = new Intent();
        intent.setClass(mContext, CaptureActivity.class);
        intent.putExtra("showTitle", Json.getString("showTitle"));
        // getIntValue yields 0 when codeType is absent from the JSON.
        intent.putExtra("codeType", Json.getIntValue("codeType"));
        // CLEAR_TOP reuses an existing CaptureActivity in the task and drops any screens above it
        // instead of stacking a second scanner.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, 102);
    }

    @JavascriptInterface
    public void scanPhoneNumImage(long id, String data) {
        LogUtils.d("---------scanPhoneNumImage");
        // The same data string is parsed once per field; title and key are forwarded unchanged as
        // extras.
        String title = JSON.parseObject(data).getString("title");
        String type = JSON.parseObject(data).getString("key");
        // Code 301 makes onActivityResult return only the recognised value, unlike 3012 and 3013
        // which add the device id.
        resultIdMap.put(301, id);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_KEY", type);
        intent.setClass(mContext, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, 301);

    }

    @JavascriptInterface
    public void scanPhoneNumImageNew(long id, String data) {
        LogUtils.d("---------scanPhoneNumImageNew");
    }

    @JavascriptInterface
    public void scanPhoneNumImageNew2(long id, String data) {
        LogUtils.d("---------scanPhoneNumImageNew2");
        String title = JSON.parseObject(data).getString("title");
        String type = JSON.parseObject(data).getString("key");
        // Same camera screen as scanPhoneNumImage, but under code 3012 so the reply is wrapped
        // together with the Android ID.
        resultIdMap.put(3012, id);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_KEY", type);
        intent.setClass(mContext, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, 3012);
    }

    @JavascriptInterface
    public void scanPhoneNumImageNew3(long id, String data) {
        LogUtils.d("---------scanPhoneNumImageNew3");
        String title = JSON.parseObject(data).getString("title");
        String type = JSON.parseObject(data).getString("key");

        // token and number are extra inputs only for CameraNewActivity; its result under 3013 is
        // expected to be a JSON array string.
        String token = JSON.parseObject(data).getString("token");
        String number = JSON.parseObject(data).getString("number");
        resultIdMap.put(3013, id);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_KEY", type);
        intent.putExtra("EXTRA_TOKEN", token);
        intent.putExtra("EXTRA_NUMBER", number);
        intent.setClass(mContext, CameraNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, 3013);
    }


    /********************** 语音识别 *************************/
    private String mListenResult = "";
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    // 语音听写UI
    private RecognizerDialog mIatDialog;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero code means the recognizer failed to start; the page is told ERROR through
            // whatever id is stored under 302 at that time.
            if (code != 0) {
                LogUtils.d("初始化失败，错误码：" + code);
                mWebView.loadUrl(jsFireResult(getCode(302), "ERROR"));
            }
        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // Results arrive in segments; each is parsed and appended, and only the segment
            // flagged isLast triggers the reply, e.g. "138" then "0013" gives "1380013".
            String text = JsonParser.parseIatResult(results.getResultString());
            mListenResult = mListenResult + text;
            if (isLast) {

                LogUtils.d("语音识别结果：" + mListenResult);
                HashMap<String, Object> map = new HashMap<>();
                map.put("result", mListenResult);
                mWebView.loadUrl(jsFireResult(getCode(302), "SUCCESS", map));
                // Reset so the next dictation session does not start with the previous text.
                mListenResult = "";
            }
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            LogUtils.d(error.getPlainDescription(true));
            // Errors are reported under the same 302 id; mListenResult is not cleared here, but
            // listenPhoneNumVoice clears it before every new session.
            mWebView.loadUrl(jsFireResult(getCode(302), "ERROR"));

        }

    };

    /**
     * 语音识别
     *
     * @param id
     * @param data
     */
    @JavascriptInterface
    public void listenPhoneNumVoice(long id, String data) {
        // The id is stored before the dialog opens so the listener callbacks can resolve it
        // through getCode(302).
        resultIdMap.put(302, id);
        // JavascriptInterface methods are invoked off the UI thread, and the dialog must be shown
        // on it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIatResults.clear();
                mListenResult = "";
                // The listener is attached on every call, right before showing, so results always
                // route to mRecognizerDialogListener.
                mIatDialog.setListener(mRecognizerDialogListener);
                mIatDialog.show();
            }
        });
    }

    /**
     * 录制语音
     *
     * @param id
     * @param data
     */
    @JavascriptInterface
    public void record(final long id, final String data) {
        // The record dialog needs the UI thread; id and data are captured and handed on to
        // showRecordDialog.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRecordDialog(id, data);
            }
        });
    }

    /**
     * 获取设备信息
     *
     * @param id
     */
    @JavascriptInterface
    public void getDeviceInfo(long id) {

        // The device fields are gathered on the bridge thread; only the web view call is moved to
        // the UI thread.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("code_name", DeviceUtils.getCodename());
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("api_level", Build.VERSION.SDK_INT);
        // Status bar height is converted from pixels to dp, e.g. 72 px at density 3 gives 24.
        jsonObject.put("notch_height", SizeUtils.px2dp(BarUtils.getStatusBarHeight()));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("result", jsonObject);
                // The page's own id is used directly here, with no resultIdMap entry, because the
                // answer is produced within this call.
                mWebView.loadUrl(jsFireResult(id, "SUCCESS", map));
            }
        });
    }

    /**
     * 保存图片
     *
     * @param id
     * @param base64str
     */
    @JavascriptInterface
    public void saveImg(long id, String base64str) {

        // Final copy of the id so the nested Runnables below can capture it.
        final long id_ = id;
        //写入
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files go to the public Pictures folder, each named image- plus the current time
                // in milliseconds, so repeated saves do not overwrite one another.
                String pathImage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                String imgFilename = "/image-" + new Date().getTime() + ".png";
                String s = null;
                try {
                    // Only a PNG data-URI prefix is stripped; any other prefix stays in the
                    // string, and decoding it can throw, which ends in the ERROR reply.
                    s = base64str.replace("data:image/png;base64,", "");
                    File mFile = new File(pathImage + imgFilename);
                    FileOutputStream mFileOutputStream = null;

                    if (s != null) {
                        mFileOutputStream = new FileOutputStream(mFile);
                        byte[] bytes = Base64.decode(s, Base64.DEFAULT);
                        mFileOutputStream.write(bytes);
                        mFileOutputStream.flush();
                        mFileOutputStream.close();
                        //设置路径在系统相册中显示
                        galleryAddPic(mFile);

                    }
                    // SUCCESS is sent only after the bytes have been written and the gallery
                    // broadcast has gone out.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(jsFireResult(id_, "SUCCESS", null));
                        }
                    });
                } catch (Exception e) {
                    // Any failure here, such as a decoding error or being unable to open the file
                    // for writing, is reported as ERROR with the same id.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mWebView.loadUrl(jsFireResult(id_, "ERROR", null));

                        }
                    });

                }

            }
        }).start();
    }

    /**
     * 将照片添加到相册
     *
     * @param file
     */
    private void galleryAddPic(File file) {
        // The media scanner broadcast makes the new file visible to gallery apps without waiting
        // for a full rescan.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        mActivity.sendBroadcast(mediaScanIntent);
    }

    /**
     * 调用条码扫描
     */
    @JavascriptInterface
    public void scanBarCode(long id, final String data) {
        // Barcode scans use request code 103 so their results stay apart from QR scans under 102,
        // even though both open CaptureActivity.
        resultIdMap.put(103, id);
        JSONObject Json = JSON.parseObject(data);
        Intent intent = new Intent();
        intent.setClass(mContext, CaptureActivity.class);
        intent.putExtra("showTitle", Json.getString("showTitle"));
        // scanQRCode passes no type extra; this method passes 1 together with the extra title and
        // colour fields.
        intent.putExtra("type", 1);
        intent.putExtra("rightTitle", Json.getString("rightTitle"));
        // The key is spelled backgroundCorlor in both the page JSON and the extra, so both sides
        // must keep that exact spelling.
        intent.putExtra("backgroundCorlor", Json.getString("backgroundCorlor"));
        intent.putExtra("codeType", Json.getIntValue("codeType"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, 103);
    }

    @JavascriptInterface
    public void changeBarTextColor(long id, final String data) {
        LogUtils.d("---------changeBarTextColor--" + data);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "white" and "black" change anything; other values are ignored, and a null
                // data string makes the String switch throw NullPointerException.
                switch (data) {
                    case "white":
                        // Light mode off gives light status bar icons for "white", and on gives
                        // dark icons for "black".
                        BarUtils.setStatusBarLightMode(mActivity, false);
                        break;
                    case "black":
                        BarUtils.setStatusBarLightMode(mActivity, true);
                        break;
                }
            }
        });

    }

    /**
     * 调用telephony
     */
    @JavascriptInterface()
    public void callPhone(long id, final String data) {
        //构建弹窗
        if (!TextUtils.isEmpty(data)) {
            // A non-empty number goes to a confirmation dialog on the UI thread; an empty or null
            // one only shows a toast and sends nothing back to the page.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(mActivity, data);
                }
            });
        } else {
            Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
        }
    }
    //通过代码AlertDialog.Builder的方法实现

    public void showDialog(Context context, String message) {
        // The same string serves as the dialog text and as the number in the tel: URI.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).
                setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_CALL places the call immediately rather than opening the dialer,
                        // and needs the CALL_PHONE permission.
                        Intent intentDia = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message));
                        context.startActivity(intentDia);
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                create();
        dialog.show();
    }


    /**
     * 调用浏览器
     */
    @JavascriptInterface()
    public void browser(long id, final String data) {

        // data is opened as a URI in whatever app handles VIEW for it; no result is sent back to
        // the page.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(data);
        intent.setData(content_url);
        mActivity.startActivity(intent);
    }

    /**
     * 标记取件人信息
     */
    @JavascriptInterface()
    public void pickup(long id, final String json) {
        LogUtils.d("---------" + json);
        // When offline, the method shows a toast and returns before parsing, and no reply reaches
        // the page.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong("请检查网络");
            return;
        }
        // The JSON is handed to the application object before the record screen opens, so that
        // screen can read the parsed model.
        MyApplication.getInstance().parseGuiziUserModel(json);
        IntentUtil.startActivity((Activity) mContext, UserRecordActivity.class);
    }

    @JavascriptInterface()
    public void getJPushId(long id) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The registration id is fetched and the alias sent only while the cache is empty,
                // so an empty id from the SDK is retried on the next call.
                if (TextUtils.isEmpty(jpushID)) {
                    jpushID = SendJpushFactory.getRegistrationID(mActivity);
                    LogUtils.d("------------" + jpushID);
                    SendJpushFactory.SendJpushAlias(mActivity, jpushID);
                }
                // The id is passed as a plain string, not wrapped in a result map.
                mWebView.loadUrl(jsFireResult(Long.valueOf(id), "SUCCESS", jpushID));
            }
        });
    }

    /**
     * 获取当前位置信息
     *
     * @param id
     */
    @JavascriptInterface()
    public void getAppLocation(long id) {

        // The id is stored under 108 because the location paths below reply through getCode(108),
        // some of them asynchronously.
        resultIdMap.put(108, id);
        // A stored location is answered at once, without requesting a fresh fix.
        if (AmapLocationManager.getInstance().getLocationSaved() != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String json = GaoEntity.parse(AmapLocationManager.getInstance().getLocationSaved());
                    mWebView.loadUrl(jsFireResult(getCode(108), "SUCCESS", json));
                }
            });
        } else {
            // With location services off, the settings dialog is shown, ERROR is sent, and no
            // location request is made.
            if (!LocationUtils.isLocationEnabled()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LocationDialog.showView();
                        mWebView.loadUrl(jsFireResult(getCode(108), "ERROR", null));

                    }
                });

                return;
            }

            // The request is asynchronous, so each branch of the listener moves to the UI thread
            // before showing the dialog or touching the web view.
            AmapLocationManager.getInstance().getLocationCurrent(mContext, new AmapLocationManager.LocationChangedListener() {
                @Override
                public void onLocation(AMapLocation location) {
                    if (location != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String json = GaoEntity.parse(location);
                                mWebView.loadUrl(jsFireResult(getCode(108), "SUCCESS", json));
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null fix gets the same treatment as disabled services: the
                                // dialog plus an ERROR reply.
                                LocationDialog.showView();
                                mWebView.loadUrl(jsFireResult(getCode(108), "ERROR", null));

                            }
                        });

                    }
                }
            });

        }
    }

    /**
     * 异步获取返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for the five request codes this class started, so the caller can tell
        // whether the result was consumed here.
        boolean result = false;
        HashMap<String, Object> map = new HashMap<>();
        switch (requestCode) {
            case 102:
                // RESULT_OK (-1) sends the value and 404 sends ERROR; any other code, such as a
                // back press, sends nothing but still returns true.
                if (resultCode == Activity.RESULT_OK) {    //-1
                    // The launched screen is expected to return its text in the value extra; the
                    // page receives it as result.
                    map.put("result", data.getExtras().getString("value"));
                    mWebView.loadUrl(jsFireResult(getCode(102), "SUCCESS", map));
                } else if (resultCode == 404) {
                    mWebView.loadUrl(jsFireResult(getCode(102), "ERROR"));

                }
                result = true;
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {    //-1
                    map.put("result", data.getExtras().getString("value"));
                    mWebView.loadUrl(jsFireResult(getCode(103), "SUCCESS", map));
                } else if (resultCode == 404) {
                    mWebView.loadUrl(jsFireResult(getCode(103), "ERROR"));

                }
                result = true;
                break;
            case 301:
                if (resultCode == Activity.RESULT_OK) {    //-1
                    map.put("result", data.getExtras().getString("value"));
                    mWebView.loadUrl(jsFireResult(getCode(301), "SUCCESS", map));
                } else if (resultCode == 404) {
                    mWebView.loadUrl(jsFireResult(getCode(301), "ERROR"));

                }
                result = true;
                break;
            case 3012:
                if (resultCode == Activity.RESULT_OK) {    //-1
                    String mobile = data.getExtras().getString("value");
                    // The Android ID is paired with the recognised number so the page receives
                    // both in a single result object.
                    String deviceId = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", mobile);
                    jsonObject.put("deviceId", deviceId);
                    map.put("result", jsonObject);
                    mWebView.loadUrl(jsFireResult(getCode(3012), "SUCCESS", map));
                } else if (resultCode == 404) {
                    mWebView.loadUrl(jsFireResult(getCode(3012), "ERROR"));

                }
                result = true;
                break;
            case 3013:
                if (resultCode == Activity.RESULT_OK) {    //-1
                    String mobile = data.getExtras().getString("value");
                    String deviceId = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
                    JSONObject jsonObject = new JSONObject();
                    // The value is parsed as a JSON array into PhoneOcrModel objects, so the page
                    // receives a list instead of a single string.
                    jsonObject.put("mobile", JSON.parseArray(mobile, PhoneOcrModel.class));
                    jsonObject.put("deviceId", deviceId);
                    map.put("result", jsonObject);
                    mWebView.loadUrl(jsFireResult(getCode(3013), "SUCCESS", map));
                } else if (resultCode == 404) {
                    mWebView.loadUrl(jsFireResult(getCode(3013), "ERROR"));

                }
                result = true;
                break;
        }
        return result;
    }


    //更新版本
    @JavascriptInterface
    public void updateVersionNew(long id, String data) {
        LogUtils.d("------------updateVersion---" + data);
        JSONObject jsonObject = JSON.parseObject(data);
        String download_url = jsonObject.getString("downloadUrl");
        String file_md5 = jsonObject.getString("fileMd5");
        String h5version = jsonObject.getString("h5version");
        String h5VersionName = jsonObject.getString("h5VersionName");
        String packet_name = jsonObject.getString("packetName");
        int updateNum = jsonObject.getIntValue("updateNum");
        // A download is started only when no task with the same packetName is already in the
        // shared list; the loop finishes every entry but the outcome is the same.
        boolean exist = false;
        for (UpdateH5Task task : MyApplication.sUpdateH5TaskList) {
            if (StringUtils.equals(task.mPacketName, packet_name)) {
                exist = true;
            }
        }
        if (!exist) {
            UpdateH5Task updateH5Task = new UpdateH5Task(data, download_url, file_md5, h5VersionName, h5version, packet_name, updateNum);
            // executeBySingle runs tasks one at a time on a single background thread; the task is
            // recorded in the list right after it is submitted.
            ThreadUtils.executeBySingle(updateH5Task);
            MyApplication.sUpdateH5TaskList.add(updateH5Task);
        }
    }

    /**
     * Shared between exitApp calls; true during the two-second window after the first call.
     */
    boolean isExit = false;

    @JavascriptInterface
    public void exitApp(long id) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Double-press exit: a call at 0 s shows the toast and arms the flag, a second
                // call at 1.5 s exits, but one at 2.5 s only shows the toast again.
                if (!isExit) {
                    isExit = true; // 准备退出
                    ToastUtils.showShort("再按一次退出程序");
                    // A new Timer is created for each first press, and it clears the flag on its
                    // own thread after 2000 ms.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false; // 取消退出
                        }
                    }, 2000); // 2秒后取消退出状态
                } else {
                    // Exit is delegated to the application object, which handles the open screens.
                    MyApplication.exitAppList();
                }
            }
        });
    }

    /**
     * The dialog pulls the page's data through onGetData; cancelling just closes it without
     * replying, while success closes it and sends SUCCESS with the captured id.
     */
    private void showRecordDialog(final long id, final String data) {
        final AudioRecordDialog dialog = new AudioRecordDialog(mActivity);
        dialog.setActionListener(new AudioRecordDialog.ActionListener() {
            @Override
            public String onGetData() {
                return data;
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSucess() {
                dialog.dismiss();
                // The reply is posted to the UI thread in case onSucess is called from a worker
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mWebView.loadUrl(jsFireResult(id, "SUCCESS", null));
                    }
                });
            }
        });


        dialog.show();
    }

}
