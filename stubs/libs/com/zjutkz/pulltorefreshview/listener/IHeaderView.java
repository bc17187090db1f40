/* Stand-in for PullToRefreshView's IHeaderView (com.zjutkz.pulltorefreshview, not served): the header callbacks. */
package com.zjutkz.pulltorefreshview.listener;

public interface IHeaderView {

    void pullToRefresh();

    void releaseToRefresh();

    void onRefresh();

    void onReset(float distance, float fraction);

    void onPull(float distance, float fraction);
}
