/*
 * Draws the letters A to Z in 26 equal-height cells stacked down the view and maps a touch's
 * vertical position to one of those cells. onDraw and onTouchEvent split the height the same way,
 * so the letter reported is the one drawn under the finger. Without a listener, touches fall
 * through to the default View handling.
 */
package cn.pelteno.common.qujian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A–Z side index. Touching or sliding over a letter reports it; lifting the finger reports the end
 * of the touch.
 */
public class IndexBar extends View {

    public interface OnIndexChangeListener {
        void onIndexChange(String letter);

        void onTouchRelease();
    }

    private static final int LETTER_COUNT = 26;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangeListener mListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice of the height, and the text size is 80% of the smaller
        // of slice height and view width so a glyph fits both ways; e.g. height 520 and width 40
        // give cell 20 and size 16.
        float cell = (float) getHeight() / LETTER_COUNT;
        mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        // baseline that centres the glyphs vertically in their cell
        float offset = cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < LETTER_COUNT; i++) {
            canvas.drawText(String.valueOf((char) ('A' + i)), getWidth() / 2f, cell * i + offset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y divided by height, times 26, picks the cell: height 520 and y 130 give 6.5,
                // truncated to 6, which is 'G'. The clamp keeps drags above or below the view at A
                // or Z.
                int index = (int) (event.getY() / getHeight() * LETTER_COUNT);
                index = Math.max(0, Math.min(LETTER_COUNT - 1, index));
                mListener.onIndexChange(String.valueOf((char) ('A' + index)));
                break;
            // Up, cancel and any other action end the touch.
            default:
                mListener.onTouchRelease();
                break;
        }
        // Returning true claims the whole gesture, so the move events keep arriving.
        return true;
    }
}
