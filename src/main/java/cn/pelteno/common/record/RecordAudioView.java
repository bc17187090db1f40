/*
 * Drives one round button through a four-state cycle: wait to record, recording, wait to play and
 * playing, with each click or invokeNextStatus moving it one step. The state lives in
 * mCurrentStatus and is mirrored into the drawable through setImageLevel, so the image's level
 * selects the look for each state. Recording and playback go to the shared AudioRecordManager and
 * AudioPlaybackManager instances. The listener supplies the file path and hears every transition,
 * so setRecordAudioListener must be called before the first click. During playback a
 * CountDownTimer sized to the clip grows a white sector over the red disc drawn in onDraw, and
 * when it ends the view returns to WAIT_PLAYING.
 */
package cn.pelteno.common.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecordAudioView extends AppCompatImageView implements View.OnClickListener {

    public static final int WAIT_RECORDING = 0;
    public static final int IS_RECORDING = 1;
    public static final int WAIT_PLAYING = 2;
    public static final int IS_PLAYING = 3;

    /**
     * Status limits mCurrentStatus to the four constants through annotation checks at compile time
     * only, since it uses source retention.
     */
    @IntDef({WAIT_RECORDING, IS_RECORDING, WAIT_PLAYING, IS_PLAYING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * Package-private and starts at WAIT_RECORDING; the same value is used as the drawable level.
     */
    @Status
    int mCurrentStatus = WAIT_RECORDING;

    private AudioPlaybackManager mAudioPlaybackManager;
    private AudioRecordManager mAudioRecordManager;

    private String mAudioFilePath;
    private IRecordAudioListener mRecordAudioListener;

    public RecordAudioView(Context context) {
        super(context);
        initView();
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors share this; setting level 0 here makes the first frame show the
     * wait-to-record image.
     */
    private void initView() {
        mAudioRecordManager = AudioRecordManager.getInstance();
        mAudioPlaybackManager = AudioPlaybackManager.getInstance();
        setImageLevel(mCurrentStatus);
        setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Disables clicks on v for 500 ms; when invokeNextStatus passes null, no such guard
        // applies.
        protectClick(v);
        switch (mCurrentStatus) {
            case WAIT_RECORDING:
                try {
                    // The listener gives a path for each new recording; an exception from it, init
                    // or startRecord goes to onError and leaves the state at WAIT_RECORDING.
                    mAudioFilePath = mRecordAudioListener.onRequestFilePath();
                    //先将文件删除
                    deleteAudioFile();
                    //设置录音路径
                    mAudioRecordManager.init(mAudioFilePath);
                    mAudioRecordManager.startRecord();
                } catch (Exception e) {
                    mRecordAudioListener.onError(e.getMessage());
                    return;
                }
                mCurrentStatus = IS_RECORDING;
                setImageLevel(IS_RECORDING);
                mRecordAudioListener.onRecordStart();
                break;
            case IS_RECORDING:
                // clearView stops the recorder, the player and the timer; moving to WAIT_PLAYING
                // means the next click plays mAudioFilePath.
                clearView();
                mCurrentStatus = WAIT_PLAYING;
                setImageLevel(WAIT_PLAYING);
                mRecordAudioListener.onRecordStop();
                break;
            case WAIT_PLAYING:
                //开始播放
                mAudioPlaybackManager.playAudio(mAudioFilePath, null);
                // The end of playback is tracked by the CountDownTimer in showProgress, not by
                // anything passed to playAudio.
                showProgress();
                mCurrentStatus = IS_PLAYING;
                setImageLevel(IS_PLAYING);
                mRecordAudioListener.onPlayStart();
                break;
            case IS_PLAYING:
                // A manual stop takes the same path as the timer's onFinish, and hideProgress also
                // hides the arc.
                clearView();
                hideProgress();
                mCurrentStatus = WAIT_PLAYING;
                setImageLevel(WAIT_PLAYING);
                mRecordAudioListener.onPlayStop();
                break;
            default:
                break;
        }
    }

    /**
     * 保护点击监听
     */
    private void protectClick(final View v) {
        if (v == null) {
            return;
        }
        v.setClickable(false);
        // new Handler() binds to the looper of the calling thread, which is the UI thread for
        // click events, so clicks are re-enabled there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 500);
    }

    CountDownTimer mCountDownTimer;

    private void showProgress() {
        // The duration in milliseconds is both the countdown length and the divisor for the angle.
        final int voiceLength = getAudioLength();
        mCountDownTimer = new CountDownTimer(voiceLength, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                //根据剩余的时长来画圆
                sweepAngle = ((voiceLength - millisUntilFinished) * 360 / voiceLength);
                isProgressShow = true;
                invalidate();
            }

            @Override
            public void onFinish() {
                clearView();
                hideProgress();
                mCurrentStatus = WAIT_PLAYING;
                setImageLevel(WAIT_PLAYING);
                mRecordAudioListener.onPlayStop();
            }
        };
        mCountDownTimer.start();
    }

    private void hideProgress() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        isProgressShow = false;
        invalidate();
        sweepAngle = 0;
    }

    /**
     * These drawing objects are reused on every draw so onDraw allocates nothing.
     */
    RectF buttonRectF = new RectF();
    Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float sweepAngle = 0;
    private boolean isProgressShow;

    @Override
    protected void onDraw(Canvas canvas) {
        //原点坐标默认在左上角，这里改变一下坐标系
        //左上角
        float startX = getWidth() / 2 - getWidth() / 2;
        float startY = getHeight() / 2 - getWidth() / 2;
        //右下角
        float endX = getWidth() / 2 + getWidth() / 2;
        float endY = getHeight() / 2 + getWidth() / 2;
        buttonRectF.set(startX, startY, endX, endY);
        //先画一个背景红色的园
        progressPaint.setColor(Color.parseColor("#C8013C"));
        // The red disc is drawn first, then the white sector from twelve o'clock (-90) clockwise
        // by sweepAngle, and super.onDraw puts the drawable on top.
        canvas.drawArc(buttonRectF, 0, 360, true, progressPaint);
        if (isProgressShow) {
            //画一个白色的
            progressPaint.setColor(Color.WHITE);
            //画圆弧
            canvas.drawArc(buttonRectF, -90, sweepAngle, true, progressPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * 获取录音时长
     */
    public int getAudioLength() {
        // The duration is read for the current mAudioFilePath on every call.
        return AudioPlaybackManager.getDuration(mAudioFilePath);
    }

    public void deleteAudioFile() {
        try {
            // A null or empty path does nothing; a delete failure is logged rather than thrown, so
            // the recording branch continues.
            if (mAudioFilePath == null || mAudioFilePath.length() == 0) {
                return;
            }
            File file = new File(mAudioFilePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IRecordAudioListener {
        String onRequestFilePath();

        void onRecordStart();

        void onRecordStop();

        void onPlayStart();

        void onPlayStop();

        void onError(String err);
    }

    public void setRecordAudioListener(IRecordAudioListener recordAudioListener) {
        mRecordAudioListener = recordAudioListener;
    }

    /**
     * 进入下一个流程
     */
    public void invokeNextStatus() {
        // Passing null skips the 500 ms guard in protectClick and advances exactly as a click
        // would.
        onClick(null);
    }

    /**
     * 进入等待录音的流程
     */
    public void invokeWaitRecordStatus() {
        // Returns to the first state from any state and stops recording, playback and progress;
        // the recorded file stays on disk.
        mCurrentStatus = WAIT_RECORDING;
        setImageLevel(WAIT_RECORDING);
        clearView();
        hideProgress();
    }

    /**
     * 清理View
     */
    public void clearView() {
        // Each stop call is made whatever the current state, so callers need not know whether
        // recording or playback is active.
        if (mAudioRecordManager != null) {
            mAudioRecordManager.stopRecord();
        }
        if (mAudioPlaybackManager != null) {
            mAudioPlaybackManager.stopAudio();
            mAudioPlaybackManager.releaseWakeLock();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
