/*
 * ImageView that clips drawing to a circle. The path is rebuilt only when the size changes and
 * then applied at every draw.
 */
package cn.pelteno.common.qujian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the largest circle fitting its bounds.
 */
public class CircleImageView extends ImageView {
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cleared first so the circle for the old size is not kept alongside the new one.
        mClipPath.reset();
        // For a 200×120 view: centre (100, 60), radius 60, so the sides of the wider dimension are
        // cut off.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before the image is drawn. The background is painted by View.draw before
        // onDraw, so it stays rectangular.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}
