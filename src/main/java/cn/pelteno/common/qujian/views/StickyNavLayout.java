package cn.pelteno.common.qujian.views;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelteno.common.R;

/**
 * Vertical layout of a top part, a tab indicator (id_stickynavlayout_indicator) and a pager
 * (id_stickynavlayout_viewpager). Scrolling a list inside the pager up first scrolls the top part
 * away until the indicator sticks at the top; scrolling the list back to its start brings the top
 * part back. The pager fills the height below the stuck indicator.
 * The listener hears true when the top part is fully shown again and false when it starts to
 * scroll away.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    public interface RefreshEnableListener {
        void onRefreshEnable(boolean is_enable);
    }

    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    private View mNav;
    private View mViewPager;
    private RefreshEnableListener mRefreshEnableListener;
    private boolean mTopShown = true;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshEnableListener(RefreshEnableListener listener) {
        mRefreshEnableListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pagerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mNav.getMeasuredHeight();
        mViewPager.measure(MeasureSpec.makeMeasureSpec(mViewPager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, pagerHeight), MeasureSpec.EXACTLY));
    }

    /**
     * How far the content can scroll: the height of everything above the indicator.
     */
    private int getTopHeight() {
        return mNav.getTop() - getPaddingTop();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, getTopHeight())));
        boolean topShown = getScrollY() == 0;
        if (topShown != mTopShown) {
            mTopShown = topShown;
            if (mRefreshEnableListener != null) {
                mRefreshEnableListener.onRefreshEnable(topShown);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        mParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < getTopHeight();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }
}
