package cn.pelteno.common.qujian.fault;

import android.view.View;

import cn.pelteno.common.qujian.views.Recycleviews.RecyclerOnScrollListener;

/**
 * RecyclerOnScrollListener in the form the fault list uses: onLoadNextPage when a scroll comes to
 * rest with the last item shown. No view is passed (null).
 */
public class EndlessRecyclerOnScrollListener extends RecyclerOnScrollListener {

    @Override
    public void onBottom() {
        onLoadNextPage(null);
    }

    public void onLoadNextPage(View view) {
    }
}
