/*
 * Builds equal-width text tabs from a ViewPager's adapter and keeps them in step with the pager
 * through its page-change callbacks, which are also passed on to an optional outer listener.
 * onPageScrolled stores the page and the fraction being scrolled, and onDraw uses them to slide
 * the underline between tabs, while onPageSelected recolours the titles. setViewPager needs the
 * pager to have its adapter already, and it must run before setCurrentItem, which uses the stored
 * pager.
 */
package cn.pelteno.common.qujian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar for a ViewPager: one tab per page titled with the adapter's page title, the selected tab
 * highlighted and underlined by a line that follows the pager while it scrolls. Tapping a tab
 * selects its page.
 */
public class LineTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = Color.parseColor("#157EFB");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Paint mLinePaint = new Paint();
    private final float mLineHeight;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mScrollPosition;
    private float mScrollOffset;

    public LineTabIndicator(Context context) {
        this(context, null);
    }

    public LineTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default; clearing this flag lets the underline be drawn.
        setWillNotDraw(false);
        mLinePaint.setColor(COLOR_SELECTED);
        // The line is 2dp thick, converted to pixels.
        mLineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Tabs are rebuilt from scratch each time, so calling again after the adapter changes
        // replaces them.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the bar's width equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the underline and colour on the current page before any scroll event arrives.
        mScrollPosition = viewPager.getCurrentItem();
        selectTab(mScrollPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mScrollPosition);
        // Null before any tabs exist or when the stored position is past the last tab.
        if (tab == null) {
            return;
        }
        // The offset, from 0 up to 1, moves the line toward the next tab by that share of a tab's
        // width: a tab at left 100 and width 200 with offset 0.25 gives a line from 150 to 350.
        // This relies on all tabs having the same width.
        float left = tab.getLeft() + mScrollOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - mLineHeight, left + tab.getWidth(), getHeight(), mLinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
