/*
 * Paged list of parcel records fetched for the signed-in phone number, with pull-to-refresh and
 * load-more at the bottom. All loading goes through mHandler. GET_EXPRESS_LIST_DATA calls
 * requestExpressData, and the HTTP callback posts one outcome message, which updates the adapter,
 * the empty view and the footer. mIsStart marks a reload from page 1, as opposed to appending a
 * page. isBottom marks a load-more, so the server's end code becomes "no more data" rather than a
 * failure. Scrolling switches the title between text and a search bar, and both search areas open
 * SearchExpressActivity.
 */
package com.galdarix.cabinet.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.SearchExpressAdapter;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.SearchExpress;
import com.galdarix.cabinet.customer.http.Util;
import com.galdarix.cabinet.customer.view.DividerItemDecoration;
import com.galdarix.cabinet.customer.view.recyclerview.CommonHeader;
import com.galdarix.cabinet.customer.view.recyclerview.CustRecyclerView;
import com.galdarix.cabinet.customer.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.galdarix.cabinet.customer.view.recyclerview.LoadingFooter;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerOnScrollListener;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerViewStateUtils;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerViewUtils;
import com.galdarix.common.util.IntentUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class SearchExpressListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * GET_EXPRESS_LIST_DATA starts a request; the other four codes report its outcome back on the
     * main thread.
     */
    private final static int GET_EXPRESS_LIST_DATA = 1001;
    private final static int UPDATE_EXPRESS_LIST = 1002;
    private final static int NO_EXPRESS_LIST_DATA = 1003;
    private final static int NO_MORE_EXPRESS_LIST_DATA = 1004;
    private final static int GET_EXPRESS_LIST_DATA_FAILURE = 1005;
    LinearLayout linear_content_search;

    @BindView(R.id.linear_title_search)
    LinearLayout linear_title_search;
    /**
     * 下拉刷新布局控件（官方）
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 自定义列表控件
     */
    @BindView(R.id.recycler_view)
    CustRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    /**
     * 添加可选择的Header和Footer的RecyclerViewAdapter
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Item对应的Adapter
     */
    SearchExpressAdapter mListAdapter;
    /**
     * 快递列表数据列表
     */
    private ArrayList<SearchExpress.ExpressData> mListItems = new ArrayList<SearchExpress.ExpressData>();
    /**
     * 标记当前请求是否为刷新操作（从第一页重新加载）
     */
    private boolean mIsStart = false;
    /**
     * Set by onBottom and cleared by onRefresh. Only the P404 branch reads it, to choose between
     * end-of-list and failure.
     */
    private boolean isBottom = false;
    /**
     * header布局
     */
    private CommonHeader headerView;
    /**
     * 当前页面索引
     */
    private int mCurPageIndex = 1;

    /**
     * 是否已发起首次请求
     */
    private boolean isRequestInProcess = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_express_list;
    }

    @Override
    public void initView() {
        mTitleText.setText("查快递");
        // The header scrolls with the list, and its search area shares this activity's click
        // handler.
        headerView = new CommonHeader(this, R.layout.layout_search_express_header);
        linear_content_search = (LinearLayout) headerView
                .findViewById(R.id.linear_content_search);
        linear_content_search.setOnClickListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout
                .setProgressViewOffset(false, 0, Util.dip2px(this, 24.0F));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListAdapter = new SearchExpressAdapter(this, mListItems);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(
                mListAdapter);
        // The wrapper adds the header and the loading footer around mListAdapter, which is backed
        // by mListItems.
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // 添加Header
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mOnScrollListener.setSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRequestInProcess) {
            isRequestInProcess = true;
            mIsStart = true;
            mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while a reload is already flagged. Clearing isBottom makes a P404
        // on this reload count as a failure.
        if (!mIsStart) {
            mIsStart = true;
            isBottom = false;
            mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA);
        }
    }

    /**
     * 设置滑动监听器
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onScrolled(int dx, int dy) {
            super.onScrolled(dx, dy);
            // dy is the per-event delta, not the total offset. Example: header 200px, dy 50 shows
            // the title text, while dy 250 swaps in the search bar. Any upward or zero move shows
            // the title.
            int lHeight = headerView.getHeight();
            if (dy > 0) { // 向下滑动
                if (dy < lHeight) {
                    if (!mTitleText.isShown()) {
                        mTitleText.setVisibility(View.VISIBLE);
                        linear_title_search.setVisibility(View.GONE);
                    }
                } else {
                    if (mTitleText.isShown()) {
                        mTitleText.setVisibility(View.GONE);
                        linear_title_search.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                mTitleText.setVisibility(View.VISIBLE);
                linear_title_search.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBottom() {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);

            // Skipping while the footer already shows Loading keeps one bottom hit from starting
            // several page requests.
            if (state != LoadingFooter.State.Loading) {
                mIsStart = false;
                isBottom = true;
                RecyclerViewStateUtils.setFooterViewState(SearchExpressListActivity.this, mRecyclerView, 10,
                        LoadingFooter.State.Loading, null);
                mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA);

            }
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after the activity starts finishing are dropped, so finished
            // views are not touched.
            if (!isFinishing()) {
                switch (msg.what) {

                    case GET_EXPRESS_LIST_DATA:
                        mSwipeRefreshLayout.setRefreshing(true);
                        requestExpressData();
                        break;


                    case UPDATE_EXPRESS_LIST: {

                        mSwipeRefreshLayout.setRefreshing(false);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // A reload replaces the list. An append resets the footer to Normal and
                        // adds the new page after the existing items.
                        if (mIsStart) {
                            // 刷新操作，先清空数据，再addAll
                            if (mListAdapter.getItemCount() > 0) {
                                mListAdapter.clear();

                            }

                            // Reads the shared searchExpress field set by the HTTP callback, not
                            // msg.obj.
                            mListAdapter.addAll(searchExpress.body);

                        } else {
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView,
                                    LoadingFooter.State.Normal);
                            //加载更多操作
                            mListAdapter.addAll(searchExpress.body);

                        }

                        mListAdapter.notifyDataSetChanged();
                        // Clearing the flag lets the next pull-to-refresh through the check in
                        // onRefresh.
                        mIsStart = false;
                    }
                    break;
                    // Sent for a successful response with an empty body.
                    case NO_EXPRESS_LIST_DATA: {
                        mSwipeRefreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                        mIsStart = false;
                    }
                    break;
                    case NO_MORE_EXPRESS_LIST_DATA:
                        mSwipeRefreshLayout.setRefreshing(false);
                        // 设置底部加载更多布局为结束状态
                        mIsStart = false;
                        // The footer switches to its end state, which tells the user no further
                        // pages exist.
                        RecyclerViewStateUtils.setFooterViewState(SearchExpressListActivity.this, mRecyclerView, 10, LoadingFooter.State.TheEnd,
                                null);
                        break;
                    case GET_EXPRESS_LIST_DATA_FAILURE:
                        mSwipeRefreshLayout.setRefreshing(false);
                        // With no items, the empty view is shown instead of a toast. A failed
                        // append steps the page back and resets the footer, so the next bottom hit
                        // asks for the same page again.
                        if (mListAdapter.getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);

                        } else {
                            Toastors("查询失败，请稍后重试");
                            if (!mIsStart) {
                                mCurPageIndex--;
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView,
                                        LoadingFooter.State.Normal);
                            }

                        }
                        mIsStart = false;
                        break;
                    default:
                        break;
                }
            }
        }

    };

    @Override
    @OnClick(R.id.linear_title_search)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            // The title-bar search and the header search both open the search screen.
            case R.id.linear_title_search:
            case R.id.linear_content_search:
                IntentUtil.startActivity(this,
                        SearchExpressActivity.class);
                break;


        }
    }


    /**
     * Written by the HTTP callback before it posts UPDATE_EXPRESS_LIST, then read by the handler.
     */
    SearchExpress searchExpress = null;

    /**
     * 方法描述：请求快递列表数据
     */
    private void requestExpressData() {
        // Example: 10 items shown after page 1, then a bottom hit gives page 2; a refresh or an
        // empty list gives page 1 again.
        if (mListAdapter.getItemCount() == 0 || mIsStart) {
            mCurPageIndex =1;

        } else {
            mCurPageIndex++;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10);
        RequestParams params = new RequestParams();
        // Sends the page, the user's mobile number from the application, and a fixed version tag.
        params.put("pageindex", mCurPageIndex);
        params.put("phone", LeJiaApplication.getInstance().getMobile());
        params.put("version", "E1_0_1");
        client.post("https://api.example/ec_coupon/fastMail/fastMailInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network or HTTP errors arrive here and are reported as a failure.
                mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the bytes with the platform default charset.
                String json = new String(response);
                try {

                    searchExpress = JSON.parseObject(json, SearchExpress.class);
                    // P200 with items updates the list, and P200 with an empty body shows the
                    // empty view. P404 means the pages are used up: the end state on a load-more,
                    // a failure otherwise. Any other code, or a parse error or null field caught
                    // below, also counts as a failure.
                    if (searchExpress.code.equals("P200")) {

                        if (searchExpress.body.size() != 0) {
                            mHandler.obtainMessage(UPDATE_EXPRESS_LIST, searchExpress).sendToTarget();

                        } else {
                            mHandler.sendEmptyMessage(NO_EXPRESS_LIST_DATA);

                        }
                    } else if (searchExpress.code.equals("P404")) { //返回404说明请求数据已经加载完
                        if (isBottom) {
                            mHandler.sendEmptyMessage(NO_MORE_EXPRESS_LIST_DATA);

                        } else {
                            mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
                        }
                    } else {
                        mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
                }


            }

        });
    }


}
