/*
 * Records the last visible position on every scroll step and checks it once the scroll comes to
 * rest. Subclasses must implement onBottom and may override the two-argument onScrolled to see
 * each scroll delta.
 */
package cn.pelteno.common.qujian.views.Recycleviews;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onBottom when a scroll comes to rest with the last item shown, unless the given
 * SwipeRefreshLayout is refreshing. onScrolled(dx, dy) reports each scroll step.
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mLastVisibleItemPosition;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public abstract void onBottom();

    public void onScrolled(int dx, int dy) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only linear layout managers, GridLayoutManager included, update the position; with any
        // other manager it keeps its last value, 0 at first.
        if (layoutManager instanceof LinearLayoutManager) {
            mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With 20 items the last index is 19, so a last visible position of 19 fires onBottom; the
        // child-count check keeps an empty list from firing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                && layoutManager.getChildCount() > 0
                && mLastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())) {
            onBottom();
        }
    }
}
