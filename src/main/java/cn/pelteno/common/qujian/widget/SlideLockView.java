/*
 * Turns a RelativeLayout into a slide-to-unlock track, where a ViewDragHelper lets one child, the
 * lock view, be dragged only horizontally. The lock view is picked after inflation and its resting
 * position is recorded on every layout. Touch events go to the helper. On release the view either
 * fires the listener's OnSlided or settles back to the recorded spot, and computeScroll drives
 * that animation frame by frame. The callbacks call the listener directly, so setOnSlidedListener
 * has to come before the first touch.
 */
package cn.pelteno.common.qujian.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 完成滑动锁
 */
public class SlideLockView extends RelativeLayout {

    /**
     * Fraction of the track, meaning parent width minus lock width, that the lock's left edge must
     * reach on release to count as unlocked.
     */
    private float unlockTriggerValue = 0.99f;    // 解锁触发值(全部滑动完成的比例)
    /**
     * Rewritten by onLayout; it is the settle-back target when a drag ends short of the trigger.
     */
    private Point mLockViewOriginPos = new Point();     // 锁/快门的初始位置
    private OnSlidedListener mOnSlidedListener;

    private ViewDragHelper mViewDragHelper;
    private View mLockView; // 锁

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // The time field belongs to this callback object and is used only to space out OnSlided
        // calls.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            long time = 0;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                int rightBounds = getWidth() - mLockView.getWidth();     // 锁快门能左右滑动的范围
                if (child == mLockView) {
                    // The listener hears every touch on the lock view, even when capture is
                    // refused on the next line.
                    mOnSlidedListener.onTouchSlideView();
                }
                // Capture needs the view enabled, the touched child to be the lock view, and
                // either its left above 0 or its right below the track range.
                return isEnabled() && (child.getLeft() > 0 || child.getRight() < rightBounds) && child == mLockView;  // 限定只能移动锁
            }

            // 桌面复原滑动
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Left edge (right minus width) is compared with the trigger: a 1000 px layout
                // with a 100 px lock gives a range of 900, so a release at left 891 or more
                // unlocks.
                if (releasedChild.getRight() - releasedChild.getWidth() >= (getWidth() - mLockView.getWidth()) * unlockTriggerValue) {
                    // 触发解锁
                    if (System.currentTimeMillis() - time > 100) {
                        // A release within 100 ms of the last unlock is ignored; an unlocked view
                        // is not settled back and stays where it was released.
                        time = System.currentTimeMillis();
                        mOnSlidedListener.OnSlided();
                    }
                } else {
                    // 复原
                    mViewDragHelper.settleCapturedViewAt(mLockViewOriginPos.x, mLockViewOriginPos.y);
                    // Requests a redraw so computeScroll runs and keeps stepping the settle
                    // animation.
                    invalidate();
                }
            }

            // 横向x滑动移动
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                final int leftBound = child.getLeft(); // 因为解锁触发就会滑动置顶,所以不关心到底滑动多少
                final int rightBounds = getWidth() - mLockView.getWidth(); // 锁快门能左右滑动的范围
                final int newLeft;
                // At or past the right end the view snaps to rightBounds; at or below 0 it keeps
                // its current left. With range 900, a request for 950 puts it at 900.
                if (left > 0 && left < rightBounds) {
                    newLeft = left; // 移动正常合法范围
                } else if (left >= rightBounds) {
                    newLeft = rightBounds;
                } else {
                    newLeft = leftBound;
                }
                return newLeft;
            }

            // 不需纵向移动,保持原样
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

        });
    }

    // 查找解锁图
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the default lock view; any child tagged tag_slide_view replaces it,
        // and the last such child wins.
        mLockView = getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if ("tag_slide_view".equals(v.getTag())) {
                mLockView = v;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture even when no child was
        // captured.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    // 滑动参数归位
    @Override
    public void computeScroll() {
        // continueSettling(true) moves the view one step, and while it reports more to do, another
        // frame is requested.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    // 计算并保存桌面初始位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recorded after every layout so the return target follows size changes; it needs the lock
        // view found in onFinishInflate.
        mLockViewOriginPos.x = mLockView.getLeft();
        mLockViewOriginPos.y = mLockView.getTop();
    }

    // 解锁滑动的监听
    public interface OnSlidedListener {
        /**
         * 解锁完成
         */
        void OnSlided();

        /**
         * 触碰到可滑动图标
         */
        void onTouchSlideView();
    }

    public void setOnSlidedListener(OnSlidedListener onSlidedListener) {
        mOnSlidedListener = onSlidedListener;
    }
}
