/*
 * A corner ribbon label. onDraw fills a diagonal band in the title color, strokes a white line
 * along the band's upper edge, and draws the title along that line. The color and text come from
 * the LabelView styleable attributes at construction.
 */
package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.utils.UIUtils;

public class LabelView extends View {
    private Paint mPaint;
    /**
     * 绘制的标题内容
     */
    private String mTitleText = "";
    /**
     * 标题的颜色
     */
    private int mTitleTextColor;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabelView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // 0: 标题颜色, 1: 标题文字
            switch (attr) {
                // The raw case values only match if the styleable lists the color attribute first
                // and the text attribute second. Reordering the styleable swaps them.
                case 0:
                    // Without the color attribute, mTitleTextColor stays 0, which is fully
                    // transparent.
                    mTitleTextColor = a.getColor(attr, Color.BLACK);
                    break;
                case 1:
                    mTitleText = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    /**
     * 绘制斜角标签及文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0);
        mPaint = new Paint();
        /**
         * 绘制图形的颜色
         */
        mPaint.setColor(mTitleTextColor);
        /**
         * 去除锯齿
         */
        mPaint.setAntiAlias(true);
        /**
         * 将mPaint设置为实心(不是空心)
         */
        mPaint.setStyle(Paint.Style.FILL);

        /**
         * 先绘制上部背景
         */
        Path pFillRect = new Path();
        pFillRect.reset();
        // The band is the shape (0,h/2), (0,h), (w,0), (w/2,0). For a 100×100 view it runs between
        // the line joining the left and top edge midpoints and the line joining the bottom-left
        // and top-right corners.
        pFillRect.moveTo(0, getHeight() / 2);
        pFillRect.lineTo(0, getHeight());
        pFillRect.lineTo(getWidth(), 0);
        pFillRect.lineTo(getWidth() / 2, 0);
        pFillRect.close();
        canvas.drawPath(pFillRect, mPaint);

        Path p = new Path();
        // The text path runs along the band's upper edge, shifted 1 pixel toward the corner.
        p.moveTo(0, getHeight() / 2 - 1);
        p.lineTo(getWidth() / 2 - 1, 0);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(p, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        // mLen is the length of that edge, the square root of (w/2)²+(h/2)² with integer halves,
        // so a 100×100 view gives about 70.7. mHei is the band's perpendicular width, w*h/4
        // divided by mLen, so 2500/70.7 gives about 35.4.
        double mLen = Math.sqrt(getWidth() * getWidth() / 4 + getHeight() * getHeight() / 4);
        double mHei = getWidth() * getHeight() / 4 / mLen;
        float size;
        // Titles of four or more characters are sized to fill the edge. With mLen at 70.7 and five
        // characters, the size is (70.7+6)/4, about 19.2 px. Shorter titles use a fixed 12sp.
        if (mTitleText.length() >= 4) {
            size = (float) ((mLen + 6) / (mTitleText.length() - 1.0F));
        } else {
            size = UIUtils.sp2px(12.0F);
        }
        mPaint.setTextSize(size);
        mPaint.setStrokeWidth(1);
        // offsetVer places the text inside the band below the path. For example,
        // (35.4−19.2)/2+19.2 is about 27.3, and drawTextOnPath receives 2 pixels less.
        float offsetVer = (float) ((mHei - size) / 2 + size);
        canvas.drawTextOnPath(mTitleText, p, 0, offsetVer - 2, mPaint);
    }

    /**
     * 设置标签文本
     *
     * @param text
     */
    public void setInsideText(String text) {
        // The new text only shows on the next redraw, since no invalidate call is made here.
        mTitleText = text;
    }
}
