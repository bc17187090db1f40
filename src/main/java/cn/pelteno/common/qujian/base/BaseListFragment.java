package cn.pelteno.common.qujian.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.Recycleviews.CustRecyclerView;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;

/**
 * Base of the list fragments: binds the subclass's views once its view exists, wires pull to
 * refresh to onRefresh, then runs initLayoutManager, initView and initData.
 */
public class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Nullable
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    @BindView(R.id.recycler_view)
    protected CustRecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.empty_view)
    protected View emptyView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * True while the pending request is a first-page load whose reply replaces the list.
     */
    protected boolean mIsStart = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        if (mRecyclerView != null) {
            initLayoutManager();
        }
        initView(view);
        initData();
    }

    protected void initLayoutManager() {
    }

    @Override
    public void onRefresh() {
    }
}
