/*
 * Draws a centred text with ten vertical lines mirrored on each side of it. startRecord posts a
 * runnable that advances a phase counter and redraws every 100 ms, reposting itself until
 * stopRecord or detaching from the window removes it; onDraw turns the phase into each line's
 * height. When not recording, the lines are drawn at a fixed low level.
 */
package cn.pelteno.common.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording indicator: a text (the remaining time) in the middle with a row of wave lines on each
 * side, which move while recording.
 */
public class LineWaveVoiceView extends View {
    private static final int LINE_COUNT = 10;
    private static final long FRAME_DELAY = 100;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private boolean mIsRecording;
    private int mPhase;

    /**
     * Reposts itself after each frame, which forms the animation loop.
     */
    private final Runnable mWaveRunnable = new Runnable() {
        @Override
        public void run() {
            mPhase++;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#C8013C"));
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void startRecord() {
        // The flag keeps a second loop from being posted, which would advance the phase twice per
        // frame.
        if (!mIsRecording) {
            mIsRecording = true;
            post(mWaveRunnable);
        }
    }

    public void stopRecord() {
        mIsRecording = false;
        removeCallbacks(mWaveRunnable);
        // The phase resets so the next recording starts from the same wave shape; invalidate
        // redraws the idle lines.
        mPhase = 0;
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mWaveRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The first line sits half the text width plus four stroke widths from the centre, and
        // each further line is three stroke widths farther out.
        float textHalf = mTextPaint.measureText(mText) / 2f + mLinePaint.getStrokeWidth() * 4;
        float gap = mLinePaint.getStrokeWidth() * 3;
        // Subtracting one stroke width keeps the rounded caps inside the view.
        float maxHalf = getHeight() / 2f - mLinePaint.getStrokeWidth();
        for (int i = 0; i < LINE_COUNT; i++) {
            // Lines farther from the text are lower; while recording each one swings with the phase.
            float level = mIsRecording ? (float) (0.5 + 0.5 * Math.sin((mPhase + i) * 0.9)) : 0.2f;
            float half = Math.max(mLinePaint.getStrokeWidth(), maxHalf * level * (LINE_COUNT - i) / LINE_COUNT);
            float offset = textHalf + i * gap;
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, mLinePaint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, mLinePaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the glyphs vertically on centerY.
        canvas.drawText(mText, centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
