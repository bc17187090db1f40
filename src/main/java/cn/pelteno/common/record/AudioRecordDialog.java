/*
 * Wraps a RecordAudioView in a bottom-sheet dialog and answers its callbacks. It supplies the
 * output path, runs a 30 s countdown while recording, rejects takes of 6 s or less, shows a
 * playback clock and uploads the file on Save. Shared state ties the steps together:
 * onRequestFilePath sets mAudioFilePath and onRecordStop sets mAudioLength, and both are read
 * later by the playback timer and sendFileToNet. Upload parameters come from JSON supplied by the
 * ActionListener, which also hears of cancel and success.
 */
package cn.pelteno.common.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelteno.common.R;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.http.entity.BaseResponse;
import cn.pelteno.common.view.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AudioRecordDialog extends Dialog implements RecordAudioView.IRecordAudioListener {

    public interface ActionListener {
        /**
         * Must return JSON object text holding url, token and huserId, the keys sendFileToNet
         * reads.
         */
        String onGetData();

        void onCancel();

        void onSucess();

    }

    /**
     * 默认最大录制时长(毫秒)
     */
    public static final long DEFAULT_MAX_RECORD_TIME = 30 * 1000;
    /**
     * 默认最小录制时长(毫秒)
     */
    public static final long DEFAULT_MIN_RECORD_TIME = 6 * 1000;
    /**
     * Tick interval in ms for both timers, so the shown clocks change once a second.
     */
    protected static final int DEFAULT_MIN_TIME_UPDATE_TIME = 1000;

    private RecordAudioView mRecordAudioView;
    private TextView mStatusTopTextView;    // 顶部状态描述文案

    private TextView mStatusBottomTextView; // 底部状态描述文案

    private TextView mCancelTextView;   //左边按钮
    private TextView mSaveTextView;   //右边按钮
    private ViewGroup mActionGroup;     // 下方（取消与保存按钮）的整体

    private LineWaveVoiceView mWaveVoiceView;

    private String mAudioFilePath;  // 录制完成的文件地址
    /**
     * Length of the last accepted recording in ms, taken from the record view in onRecordStop.
     */
    long mAudioLength;
    private View mProgressView;

    public AudioRecordDialog(@NonNull Context context) {
        // Only this constructor applies the bottom-sheet window layout; the themed one keeps the
        // window's default size and position.
        this(context, R.style.BottomDialog);
        setBottomLayout();
    }

    public AudioRecordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sound_feed);
        mRecordAudioView = findViewById(R.id.iv_recording);
        mRecordAudioView.setRecordAudioListener(this);
        mWaveVoiceView = findViewById(R.id.horvoiceview);
        mActionGroup = findViewById(R.id.vg_action);
        mStatusTopTextView = findViewById(R.id.tv_status_top);
        mStatusBottomTextView = findViewById(R.id.tv_status_bottom);
        mCancelTextView = findViewById(R.id.tv_cancel);
        mSaveTextView = findViewById(R.id.tv_save);
        mProgressView = findViewById(R.id.fl_progress_bar);
        // Runs after every lookup because it touches all these views; it also deletes any earlier
        // audio file and resets the record view.
        toWaitRecordStatus();

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the record view and tells the listener; the dialog itself is not
                // dismissed here.
                mRecordAudioView.clearView();
                if (mActionListener != null) {
                    mActionListener.onCancel();
                }
            }
        });
        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload reads the path and length held in this dialog's own fields.
                mRecordAudioView.clearView();
                //上传录音文件
                sendFileToNet();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default cancel behaviour, so Back alone does not close the dialog; it
        // resets the view and notifies the listener the same way Cancel does.
        mRecordAudioView.clearView();
        if (mActionListener != null) {
            mActionListener.onCancel();
        }
    }

    @Override
    public String onRequestFilePath() {
        // A fixed name in the app's internal files directory, so each new recording overwrites the
        // previous one.
        mAudioFilePath = getContext().getFilesDir() + File.separator + "record_audio.m4a";
        return mAudioFilePath;
    }

    @Override
    public void onRecordStart() {
        //开启倒计时
        startTimerDesc();
        mWaveVoiceView.setVisibility(View.VISIBLE);
        mWaveVoiceView.startRecord();
        mStatusBottomTextView.setVisibility(View.VISIBLE);
        mStatusBottomTextView.setText("正在录制...");
        mStatusTopTextView.setVisibility(View.INVISIBLE);
        mActionGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRecordStop() {
        // 触发录制停止的回调,然后进行ui处理
        if (mCountDownTimer != null) {
            // Stops the countdown so its onFinish does not advance the record view after recording
            // has ended.
            mCountDownTimer.cancel();
        }
        mActionGroup.setVisibility(View.VISIBLE);
        mAudioLength = mRecordAudioView.getAudioLength();
        // Exactly 6000 ms is rejected too; the short take is deleted and the view returns to
        // waiting.
        if (mAudioLength <= DEFAULT_MIN_RECORD_TIME) {
            Toast.makeText(getContext(), "录音时间不能少于6秒", Toast.LENGTH_LONG).show();
            toWaitRecordStatus();
            return;
        }
        mStatusTopTextView.setVisibility(View.VISIBLE);
        // Shows the full length, e.g. 12400 ms as 00:12, which the playback clock later counts up
        // to.
        mStatusTopTextView.setText(formatTime(mAudioLength));
        mWaveVoiceView.stopRecord();
        mWaveVoiceView.setVisibility(View.INVISIBLE);
        mStatusBottomTextView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPlayStart() {
        // 触发播放开始的回调,然后进行ui处理
        startTimerAsc();
    }

    @Override
    public void onPlayStop() {
        // 触发播放结束的回调,然后进行ui处理
        if (mCountUpTimer != null) {
            mCountUpTimer.cancel();
        }
        // Resets the label to the full length whether playback finished or was stopped early.
        mStatusTopTextView.setText(formatTime(mAudioLength));
    }

    @Override
    public void onError(String errorMsg) {
    }

    /**
     * The value is read as milliseconds from the epoch and formatted in UTC so it reads as elapsed
     * time: 65000 becomes 01:05, and minutes wrap after 59.
     */
    public static String formatTime(Long sec) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(sec));
    }

    private void toWaitRecordStatus() {
        // Puts the dialog in its idle state: file removed, texts reset, wave and buttons hidden,
        // and both timers cancelled if they exist.
        mRecordAudioView.deleteAudioFile(); // 删除音频文件
        mRecordAudioView.invokeWaitRecordStatus();
        mStatusTopTextView.setVisibility(View.VISIBLE);
        mStatusTopTextView.setText("开始录制");
        mStatusBottomTextView.setVisibility(View.VISIBLE);
        mStatusBottomTextView.setText("添加语音模板");
        mWaveVoiceView.stopRecord();
        mWaveVoiceView.setVisibility(View.INVISIBLE);
        mActionGroup.setVisibility(View.INVISIBLE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mCountUpTimer != null) {
            mCountUpTimer.cancel();
        }
    }

    /**
     * Null until their first start, which is why every cancel site checks them; each start
     * replaces the object.
     */
    CountDownTimer mCountDownTimer;
    CountDownTimer mCountUpTimer;

    //倒计时
    private void startTimerDesc() {
        mCountDownTimer = new CountDownTimer(DEFAULT_MAX_RECORD_TIME, DEFAULT_MIN_TIME_UPDATE_TIME) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one second so the shown time rounds up: a tick with 28995 ms left reads
                // 00:29, not 00:28, and the first tick reads 00:30.
                long processTemp = millisUntilFinished + 1000;
                mWaveVoiceView.setText(formatTime(processTemp));
            }

            @Override
            public void onFinish() {
                // When the 30 s run out, the record view is moved to its next status without
                // waiting for the user.
                mRecordAudioView.invokeNextStatus();
            }
        };
        mCountDownTimer.start();
    }

    //累加计时
    private void startTimerAsc() {
        // Runs for exactly the recording's length so the clock finishes at the full duration.
        mCountUpTimer = new CountDownTimer(mAudioLength, DEFAULT_MIN_TIME_UPDATE_TIME) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed play time: with an 8000 ms recording and 5000 ms left, it shows 00:03.
                long processTemp = mAudioLength - millisUntilFinished;
                mStatusTopTextView.setText(formatTime(processTemp));
            }

            @Override
            public void onFinish() {
                mStatusTopTextView.setText(formatTime(mAudioLength));
            }
        };
        mCountUpTimer.start();
    }

    private void setBottomLayout() {
        Window window = getWindow();
        if (window != null) {
            //去掉Dialog默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Full width, content height, bottom gravity and a slide animation make the dialog sit
            // as a bottom sheet.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充屏幕
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);//底部
            window.setWindowAnimations(R.style.Animation_Bottom);//底部进出动画
        }
    }

    private void sendFileToNet() {
        String url = "";
        String token = "";
        String userId = "";
        String version = "";
        String voiceTime = "";
        try {
            // Parsing and field reads sit inside the try, so malformed JSON or a missing listener
            // logs the message and returns before any upload.
            JSONObject jsonObject = JSON.parseObject(mActionListener.onGetData());
            url = jsonObject.getString("url");
            token = jsonObject.getString("token");
            userId = jsonObject.getString("huserId");
            version = AppUtils.getAppVersionName();
            Float fa = mAudioLength / 1000f;
            // Seconds with two decimals and a dot separator from Locale.US, e.g. 8500 ms becomes
            // 8.50.
            voiceTime = String.format(Locale.US, "%.2f", fa).toString();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Name sent as a parameter, built from the current local time as yyyyMMddHHmmss plus .m4a;
        // the multipart part keeps the local file's own name.
        String fileName = formatter.format(new Date()) + ".m4a";
        File file = new File(mAudioFilePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // callbacks update views and show toasts.
        RetroFactory.getGuanjiaInstance().uploadAudio(url, body, "uoloadfile_savevioce", userId, fileName, voiceTime, version, token, "m4a")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseResponse baseResponse) {
                // Only code 0 counts as success; default and -1 fall through into -2, so every
                // other code hides the progress view and shows the retry toast.
                switch (baseResponse.getCode()) {
                    case "0": {
                        mProgressView.setVisibility(View.GONE);
                        mActionListener.onSucess();
                        break;
                    }
                    default:
                    case "-1": {
                    }
                    case "-2": {
                        mProgressView.setVisibility(View.GONE);
                        ToastUtils.showLong("上传失败，请重试");
                        break;
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A transport failure shows a network toast and hides the shared ProgressDialog.
                ToastUtils.showLong("网络错误，请稍后重试");
                ProgressDialog.hideProgress();
            }

            @Override
            public void onComplete() {
                ProgressDialog.hideProgress();
            }
        });
    }

    private ActionListener mActionListener;

    public void setActionListener(ActionListener actionListener) {
        // Cancel and Back skip a null listener; the upload needs one to get its data and to report
        // success.
        mActionListener = actionListener;
    }
}
