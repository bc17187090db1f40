/*
 * Scans mobile phone numbers from the camera preview with a bound OCR service, collects them
 * newest first in a list shown in a RecyclerView, asks a server for a serial number for each new
 * entry, and returns the list as JSON when confirmed. onResume opens the camera and starts a timer
 * that calls autoFocus every 2500 ms. Each successful focus requests one preview frame.
 * onPreviewFrame runs RecogThread.run only once the service has reported a successful SDK init
 * (code 0). A recognized string goes through addResultToList's limit and timing filters, then
 * fetchNo and checkRepeated. The camera, the latest frame, rotation, preview size and regionPos
 * are shared between the lifecycle callbacks and the recognition step.
 */
package cn.pelteno.common.hsocr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelteno.common.CommonTitle;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.http.RetroFactory;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kernal.smartvisionocr.RecogService;
import com.kernal.smartvisionocr.utils.Utills;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号扫描
 */
public class CameraNewActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null while closed; OpenCameraAndSetParameters opens it only when null, and
     * CloseCameraAndStopTimer replaces it with whatever CameraSetting.closeCamera returns.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private View scanView;
    private View mScanLine;
    CommonTitle commonTitle;
    private ImageView mFlashView;
    private View mConfirmButton;

    /**
     * Latest preview frame, stored by onPreviewFrame and read by RecogThread.run on the next call.
     */
    private byte[] data;
    /**
     * Display rotation read once in onCreate and handed to CameraSetting when the camera is
     * opened.
     */
    private int uiRot;
    /**
     * True means the torch is treated as off; light flips it even when no camera is open, so the
     * icon still changes.
     */
    private boolean flag = true;
    private boolean isBound;
    /**
     * Set between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to
     * reapply camera settings itself.
     */
    private boolean surfaceExists;
    private Timer timeAuto;
    private TimerTask timer;
    /**
     * Created in surfaceCreated; its run method is invoked directly from onPreviewFrame, so
     * recognition runs on the thread that delivers preview callbacks, not on a new thread.
     */
    private RecogThread recogThread;
    public RecogService.MyBinder recogBinder;
    /**
     * Degrees returned by setCameraDisplayOrientation; RecogThread maps 0, 90 and 180 to stream
     * orientation codes 0, 1 and 2, and every other value to 3.
     */
    private int rotation = 0;
    /**
     * Scan window as left, top, right, bottom in preview pixel coordinates, filled by setRegion
     * and passed to SetROI.
     */
    private int[] regionPos = new int[4];
    /**
     * Output buffer for GetResults; a result is kept only when index 0 is greater than zero.
     */
    private int[] nCharCount = new int[2];
    /**
     * Stays -1 until the service connects; only the value 0 lets onPreviewFrame run recognition.
     */
    private int iTH_InitSmartVisionSDK = -1;
    private Camera.Size size;
    private String mTitle = "扫描手机号";
    private String mToken;
    private String mNumber;
    private String mKey = "YOUR_OCR_DEV_CODE";
    // 扫描个数限制
    int mLimit = 50;
    /**
     * Focus area in the camera's -1000..1000 coordinate space, rebuilt by setFocusRegion on each
     * surfaceCreated.
     */
    private Rect focusRect;

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_NUMBER = "EXTRA_NUMBER";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    public static final String EXTRA_KEY = "EXTRA_KEY";

    private Bundle bundle = null;

    private RecyclerView mPhoneRecyclerView;
    /**
     * Newest entry sits at index 0; the adapter holds this same list, so each change here must be
     * followed by a notify call.
     */
    private List<PhoneOcrModel> mPhoneOcrList = new ArrayList<>();
    PhoneOcrAdapter mPhoneOcrAdapter = new PhoneOcrAdapter(mPhoneOcrList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_new);
        Utills.copyFile(this);

        BarUtils.setStatusBarAlpha(this, 0); // 透明状态栏

        bundle = this.getIntent().getExtras();
        if (null != bundle) {
            mTitle = bundle.getString(EXTRA_TITLE, mTitle);
            mToken = bundle.getString(EXTRA_TOKEN);
            mNumber = bundle.getString(EXTRA_NUMBER);
            // Integer.parseInt throws NumberFormatException on a non-numeric value, so
            // EXTRA_NUMBER must hold digits when present.
            if (!StringUtils.isEmpty(mNumber)) {
                int parseInt = Integer.parseInt(mNumber);
                if (parseInt < mLimit) {
                    mLimit = parseInt;
                }
            }
        }

        commonTitle = (CommonTitle) findViewById(R.id.commitTitle);
        commonTitle.setTitleContent(mTitle);
        // The title bar's skip text is reused as a flash switch; it and mFlashView both call
        // light, so they share one torch state.
        TextView tvSkip = commonTitle.getTvSkip();
        tvSkip.setText("闪光灯");
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light();
            }
        });

        // 闪光灯开关
        mFlashView = (ImageView) findViewById(R.id.capture_flash);
        mFlashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light();
            }
        });
        // 确认按钮
        mConfirmButton = findViewById(R.id.confirm_btn);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
            }
        });
        uiRot = getWindowManager().getDefaultDisplay().getRotation();
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        scanView = findViewById(R.id.interest_view);
        mScanLine = findViewById(R.id.capture_scan_line);
        mPhoneRecyclerView = (RecyclerView) findViewById(R.id.phone_rv);
        mPhoneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPhoneRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mPhoneRecyclerView.setHasFixedSize(true) ;
        mPhoneRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.WHITE).build());
        mPhoneRecyclerView.setAdapter(mPhoneOcrAdapter);
        // A delete only removes the item from the list; checkRepeated then recomputes every
        // duplicate flag and refreshes the whole adapter.
        mPhoneOcrAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_delete) {
                    mPhoneOcrList.remove(position);
                    checkRepeated();
                }
            }
        });

        // Binding is asynchronous: recogBinder and the init code are set later in recogConn, and
        // isBound records whether unbinding is needed in onDestroy.
        if (recogBinder == null) {
            Intent bindIntent = new Intent(CameraNewActivity.this, RecogService.class);
            isBound = bindService(bindIntent, recogConn, Context.BIND_AUTO_CREATE);
        }
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 软盘（面板）状态改变监听相关
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                boolean softInputVisible = KeyboardUtils.isSoftInputVisible(CameraNewActivity.this);
                if (!softInputVisible) {
                    checkRepeated();
                }
            }
        });
    }

    // 返回列表数据
    private void returnData() {
        LogUtils.d("returnData----" + JSON.toJSONString(mPhoneOcrList));
        // An empty list shows a toast and keeps the scanner open instead of returning.
        if (mPhoneOcrList == null || mPhoneOcrList.size() == 0) {
            ToastUtils.showShort("列表为空");
            return;
        }

        // 检测手机号码和序列号的格式是否正确
        boolean clear = true;
        // The loop does not stop at the first bad entry, but a single entry with a malformed
        // mobile or empty serial blocks the whole return.
        for (PhoneOcrModel phone : mPhoneOcrList) {
            if (!RegexUtils.isMobileExact(phone.mobile) || StringUtils.isEmpty(phone.serialNum)) {
                clear = false;
            }
        }

        if (!clear) {
            ToastUtils.showShort("手机号码或序列号格式不正确");
            return;
        }

        // The camera and timer are released before finishing, so no further frames are recognized
        // while the result is built.
        CloseCameraAndStopTimer();

        Intent intent = new Intent();
        // The caller receives the whole list as one JSON array string under the key "value".
        intent.putExtra("value", JSON.toJSONString(mPhoneOcrList));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceExists = true;
        float screenWidth = surfaceView.getWidth();
        float screenHeight = surfaceView.getHeight();
        // Aspect ratio of the surface, for example 1920 / 1080 ≈ 1.78, passed to CameraSetting
        // with the focus rect.
        float rate = screenHeight / screenWidth;

        // Must come before setCameraParameters, which receives focusRect.
        setFocusRegion();
        // Camera is null here if opening failed in OpenCameraAndSetParameters; then no parameters
        // are applied.
        if (camera != null) {
            CameraSetting.getInstance(CameraNewActivity.this).setCameraParameters(null, holder, this, camera, rate, focusRect, false, rotation);
        }
        recogThread = new RecogThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceExists = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Does nothing when a camera is already open; after onPause it is null, so a new camera
        // and timer are created.
        OpenCameraAndSetParameters();
        // A pause that keeps the surface brings no new surfaceCreated, so the reopened camera is
        // given the surface here.
        if (surfaceExists) {
            surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the reference is kept; RecogThread reads this field rather than the argument.
        this.data = data;
        // 捕捉到一帧后进行识别
        if (iTH_InitSmartVisionSDK == 0) {
            // Locks on the recogThread created in surfaceCreated, so this path relies on
            // surfaceCreated having run first.
            synchronized (recogThread) {
                recogThread.run();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds only if bindService reported success, and clears recogBinder so the binder is
        // not reused.
        if (isBound) {
            unbindService(recogConn);
            isBound = false;
            recogBinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every pause releases the camera and cancels the timer; onResume rebuilds both.
        CloseCameraAndStopTimer();
    }

    // 检测手机号是否重复
    public void checkRepeated() {
        // For each index, copies the list without that element and uses contains, which relies on
        // PhoneOcrModel.equals. For example, [A, B, A] marks both A entries repeated and B not.
        List<PhoneOcrModel> ocrList = new ArrayList<>();
        for (int i = 0; i < mPhoneOcrList.size(); i++) {
            final PhoneOcrModel phone = mPhoneOcrList.get(i);
            ocrList.clear();
            ocrList.addAll(mPhoneOcrList);
            ocrList.remove(i);
            if (ocrList.contains(phone)) {
                phone.setRepeated(true);
            } else {
                phone.setRepeated(false);
            }
        }
        mPhoneOcrAdapter.notifyDataSetChanged();
        // Moves focus to the confirm button after every recheck.
        mConfirmButton.requestFocus();
    }

    public void setFocusRegion() {
        // Maps screen pixels to -1000..1000 with the x axis flipped; for a 1080 wide surface, a
        // left edge of 108 gives 1000 - 2000*108/1080 = 800. Multiplying before dividing keeps
        // integer precision.
        int left = 1000 - 2000 * scanView.getLeft() / surfaceView.getWidth();
        // For a 1920 high surface, a top of 384 gives 2000*384/1920 - 1000 = -600.
        int top = 2000 * scanView.getTop() / surfaceView.getHeight() - 1000;
        int right = 1000 - 2000 * scanView.getRight() / surfaceView.getWidth();
        int bottom = 2000 * scanView.getBottom() / surfaceView.getHeight() - 1000;

        // Screen vertical values fill the rect's horizontal slots and horizontal values the
        // vertical slots.
        focusRect = new Rect(top, right, bottom, left);
    }

    public void setRegion() {
        // Screen x is scaled by the preview height and screen y by the preview width. With a
        // 1080x1920 surface and a 1280x720 preview, left 108 becomes 108*720/1080 = 72 and top 384
        // becomes 384*1280/1920 = 256. size must already be set, which RecogThread does first.
        int left = scanView.getLeft() * size.height / surfaceView.getWidth();
        int top = scanView.getTop() * size.width / surfaceView.getHeight();
        int right = scanView.getRight() * size.height / surfaceView.getWidth();
        int bottom = scanView.getBottom() * size.width / surfaceView.getHeight();

        regionPos[0] = left;
        regionPos[1] = top;
        regionPos[2] = right;
        regionPos[3] = bottom;
    }

    // 闪光灯
    protected void light() {
        // Each call reads and writes the full parameter set, changing only the flash mode between
        // torch and off.
        if (flag) {
            flag = false;
            // 开闪光灯
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }

            mFlashView.setBackgroundResource(R.drawable.flash_open);

        } else {
            flag = true;
            // 关闪光灯
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }

            mFlashView.setBackgroundResource(R.drawable.flash_default);

        }

    }

    // 扫描条动画
    private void startScanLineAnim() {
        // Moves the scan line from the top of its parent to 90% of the parent's height.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.90f);

        animation.setDuration(4500);
        // A repeat count of -1 means the 4.5 second sweep restarts indefinitely.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        mScanLine.startAnimation(animation);
    }

    // 增加返回结果到列表
    private void addResultToList(String val) {
        // Checked before any timing filter, so once the limit is reached every later scan is
        // dropped with a toast.
        if (mPhoneOcrList.size() >= mLimit) {
            ToastUtils.showShort("本次扫描已达到最大数量限制");
            return;
        }

        final PhoneOcrModel phone = new PhoneOcrModel();
        phone.setMobile(val);

        // 在5秒号读到同一个结果，不进行处理
        if (mPhoneOcrList.size() == 0) {
            mPhoneOcrList.add(0, phone);
            fetchNo();
            checkRepeated();
            mPhoneRecyclerView.smoothScrollToPosition(0);
        } else {
            PhoneOcrModel recentPhone = mPhoneOcrList.get(0);
            if (recentPhone.equals(phone)) {
                // Same number: accepted only if more than 5000 ms have passed since the newest
                // entry.
                if ((phone.timestamp - recentPhone.timestamp) > 5000) {
                    mPhoneOcrList.add(0, phone);
                    fetchNo();
                    checkRepeated();
                    mPhoneRecyclerView.smoothScrollToPosition(0);
                } else {
                    LogUtils.d("--------5秒内扫出了两个相同手机号，不允许添加");
                }
            } else {
                // Different number: accepted only if more than 2000 ms have passed since the
                // newest entry.
                if ((phone.timestamp - recentPhone.timestamp) > 2000) {
                    mPhoneOcrList.add(0, phone);
                    fetchNo();
                    checkRepeated();
                    mPhoneRecyclerView.smoothScrollToPosition(0);
                } else {
                    LogUtils.d("--------2秒内扫出了两个不相同手机号，不允许添加");
                }
            }
        }
    }

    /**
     * 请求服务器获取序列号
     */
    private void fetchNo() {
        // Always looks up index 0, which is the entry addResultToList has just inserted.
        if (mPhoneOcrList == null || mPhoneOcrList.size() == 0) return;

        // Captured as final so the response updates this exact object even if the list changes
        // before the reply arrives.
        final PhoneOcrModel phoneOcrModel = mPhoneOcrList.get(0);

        String url = "http://xapi.service.example:6006/api/FindSequenceNO.json";

        RequestNoModel body = new RequestNoModel();
        body.setRecipientPhone(phoneOcrModel.mobile);
        body.setToken(mToken);

        // The request runs on the io scheduler and results are delivered on the main thread, where
        // the adapter may be touched.
        RetroFactory.getGuanjiaInstance().findSequenceNO(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseNoModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseNoModel responseNoModel) {

                        // Status 1 marks a found serial; any code other than "0", including "1",
                        // sets status 2 and shows the server's description.
                        switch (responseNoModel.getCode()) {
                            case "0":  // 成功

                                phoneOcrModel.setSerialNum(responseNoModel.sequence);
                                phoneOcrModel.setStatus(1);
                                mPhoneOcrAdapter.notifyDataSetChanged();
                                break;

                            case "1": // 失败
                            default:
                                phoneOcrModel.setStatus(2);
                                mPhoneOcrAdapter.notifyDataSetChanged();
                                ToastUtils.showLong(responseNoModel.getDesc());
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or parse failures also set status 2, leaving the serial unset by
                        // this code.
                        phoneOcrModel.setStatus(2);
                        mPhoneOcrAdapter.notifyDataSetChanged();
                        ToastUtils.showLong("网络错误，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public ServiceConnection recogConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            recogConn = null;
        }

        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The init code read here gates all recognition; only 0 loads the template files and
            // selects the phone-number template.
            recogBinder = (RecogService.MyBinder) service;
            iTH_InitSmartVisionSDK = recogBinder.getInitSmartVisionOcrSDK();
            if (iTH_InitSmartVisionSDK == 0) {
                // 增加模板文件，并设置当前模板
                recogBinder.AddTemplateFile();
                recogBinder.SetCurrentTemplate("SV_ID_YYZZ_MOBILEPHONE");
            } else {
                Log.e("CameraNewActivity", "核心初始化失败，错误码：" + iTH_InitSmartVisionSDK);
            }
        }
    };

    public void autoFocus() {
        if (camera == null) return;
        try {
            // Focus is only requested when FOCUS_MODE_AUTO is listed; otherwise no frame is ever
            // requested through this path.
            if (camera.getParameters().getSupportedFocusModes() != null && camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                camera.autoFocus(new Camera.AutoFocusCallback() {//自动对焦
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            // A one-shot callback delivers exactly one frame to onPreviewFrame, so
                            // at most one recognition runs per successful focus, paced by the 2500
                            // ms timer.
                            camera.setOneShotPreviewCallback(CameraNewActivity.this);
                        }
                    }
                });
            } else
                Log.e("CameraNewActivity", "不支持自动对焦");
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure during the focus request, the preview is stopped and restarted.
            camera.stopPreview();
            camera.startPreview();
        }
    }

    public void OpenCameraAndSetParameters() {
        try {
            if (camera == null) {
                // Opening is skipped when a camera exists, so repeated resumes do not open a
                // second one.
                camera = CameraSetting.getInstance(CameraNewActivity.this).open(0, camera);
                rotation = CameraSetting.getInstance(CameraNewActivity.this).setCameraDisplayOrientation(uiRot);
                // A cancelled Timer or TimerTask cannot be scheduled again, which is why
                // CloseCameraAndStopTimer nulls both and a fresh pair is built here.
                if (timer == null) {
                    timer = new TimerTask() {
                        public void run() {
                            if (camera != null) {
                                try {
                                    autoFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
                if (timeAuto == null) {
                    timeAuto = new Timer();
                }
                // First focus after 200 ms, then every 2500 ms on the Timer's own thread.
                timeAuto.schedule(timer, 200, 2500);
            }
        } catch (Exception e) {
            // Any failure is only printed, leaving the camera field as it was.
            e.printStackTrace();
        }
    }

    public void CloseCameraAndStopTimer() {
        // The timer is stopped before the camera is closed so autoFocus does not run on a camera
        // being released.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeAuto != null) {
            timeAuto.cancel();
            timeAuto = null;
        }
        if (camera != null) {
            camera = CameraSetting.getInstance(CameraNewActivity.this).closeCamera(camera);
        }
    }

    class RecogThread extends Thread {
        public void run() {
            time = System.currentTimeMillis();
            // The preview size is read on each frame, and setRegion depends on it.
            size = camera.getParameters().getPreviewSize();
            setRegion();
            //识别预览图像中的有效数字部分（中间部分）
            recogBinder.SetCurrentTemplate("SV_ID_YYZZ_MOBILEPHONE");
            recogBinder.SetROI(regionPos, size.width, size.height);
            if (rotation == 90) {
                recogBinder.LoadStreamNV21(data, size.width, size.height, 1);
            } else if (rotation == 0) {
                recogBinder.LoadStreamNV21(data, size.width, size.height, 0);
            } else if (rotation == 180) {
                recogBinder.LoadStreamNV21(data, size.width, size.height, 2);
            } else {
                recogBinder.LoadStreamNV21(data, size.width, size.height, 3);
            }
            // A return of 0 means success; any other value is logged as an error code and nothing
            // is added.
            int iTemplateID = recogBinder.Recognize(mKey, "SV_ID_YYZZ_MOBILEPHONE");

            if (iTemplateID == 0) {
                String sRet = recogBinder.GetResults(nCharCount);
                // After this line, time holds the elapsed milliseconds from the start of run to
                // the end of GetResults.
                time = System.currentTimeMillis() - time;

                // Null, empty or zero-count results are dropped before reaching the list.
                if (sRet != null && !sRet.equals("") && nCharCount[0] > 0) {
                    addResultToList(sRet);
                }
            } else {
                Log.e("TAG", "识别错误，错误码：" + iTemplateID);
            }
        }

        /**
         * Start timestamp during run, then the measured duration of a successful recognition.
         */
        public long time = 0;
    }

}
