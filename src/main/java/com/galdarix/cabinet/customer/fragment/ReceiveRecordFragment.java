/*
 * Shows the logged-in customer's picked-up package records as a paged list, fetching ten records
 * per request. Every load goes through mHandler: a GET_PACKAGE_LIST_DATA message builds the page
 * URL from mCurPageIndex and mIsStart, and requestPackageData fetches it asynchronously. The
 * response callbacks post an outcome message back to mHandler, which parses the JSON, fills the
 * adapter and clears the flags isUpdate, mIsStart and isRequestInProcess. Pull-to-refresh, resume,
 * a user-change event, scrolling to the bottom, the error footer and a touch on an empty list all
 * start a load this same way. The static totalRecord and totalPage are set only from a first-page
 * response and bound how far the scroll listener pages.
 */
package com.galdarix.cabinet.customer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.PackageBoxListAdapter;
import com.galdarix.cabinet.customer.base.BaseListFragment;
import com.galdarix.cabinet.customer.entity.PackageBox;
import com.galdarix.cabinet.customer.event.UserChangedEvent;
import com.galdarix.cabinet.customer.utils.JsonUtil;
import com.galdarix.cabinet.customer.utils.LogUtil;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.galdarix.cabinet.customer.view.LifeSlideShowView;
import com.galdarix.cabinet.customer.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.galdarix.cabinet.customer.view.recyclerview.LoadingFooter;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerOnScrollListener;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerViewStateUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sunday.statagent.StatAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveRecordFragment extends BaseListFragment implements View.OnTouchListener {

    private static final String TAG = "LifeFragment";

    /**
     * Message codes handled by mHandler: the first starts a request, and the others carry the
     * outcome of a response back from the HTTP callbacks.
     */
    private static final int GET_PACKAGE_LIST_DATA = 1001;
    private static final int UPDATE_PACKAGE_LIST = 1002;
    private static final int NO_PACKAGE_LIST_DATA = 1003;
    private static final int USER_TOKEN_TIMEOUT = 1004;
    private static final int GET_PACKAGE_LIST_DATA_FAILURE = 1005;
    private static final int NO_MORE_PACKAGE_LIST_DATA = 1006;

    /**
     * Used both for the start offset in the URL and as the divisor when totalPage is derived.
     */
    private static final int pageSize = 10;
    /**
     * Static, so shared by every instance; written only when page 1 is parsed and read for the
     * empty view and for the paging limit.
     */
    private static int totalRecord = 0;
    private static int totalPage = 0;

    /**
     * Set in initView so that the next onResume with a logged-in user starts a refresh; cleared by
     * every outcome except a token timeout, and by the user-change event.
     */
    public static boolean isUpdate = false;

    View loginout_view;
    private LifeSlideShowView slideShowView;
    private PackageBoxListAdapter mListAdapter;
    @BindView(R.id.tv_login)
    TextView tv_login;
    /**
     * One-based number of the page last requested; getRequestUrl resets or advances it, and a
     * failed follow-up request steps it back.
     */
    private int mCurPageIndex = 1;
    /**
     * True from sending a request until an outcome message is handled; while it is set, onResume
     * skips its refresh.
     */
    private boolean isRequestInProcess = false;

    /**
     * Requests the next page when the list reaches the bottom, unless the footer already shows
     * Loading, so repeated bottom callbacks do not stack requests. With mCurPageIndex 2 and
     * totalPage 3 it loads page 3; once at page 3 it only shows the end footer.
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state != LoadingFooter.State.Loading) {
                if (mCurPageIndex < totalPage) {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                    // With mIsStart false, getRequestUrl advances to the next page instead of
                    // going back to page 1.
                    mIsStart = false;
                    mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The stored page id is read here before it is overwritten on the next line, so the
        // previous page's id is the value passed.
        StatAgent.initAction(mActivity, "", "1", "16", "", "", "", "1", "", spUtil.getPageId());
        spUtil.savePageId("16");

        mListAdapter = new PackageBoxListAdapter(mActivity);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mListAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mOnScrollListener.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        emptyView = view.findViewById(R.id.empty_view);
        loginout_view = view.findViewById(R.id.loginout_view);

        // Makes the first onResume after the view is built start a load.
        isUpdate = true;
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user sees the login prompt over an emptied list. A logged-in user gets a
        // refresh only if isUpdate asks for one and no request is pending.
        if (LeJiaApplication.getInstance().isLogin()) {
            loginout_view.setVisibility(View.GONE);
            if (isUpdate && !isRequestInProcess) onRefresh();
        } else {
            mListAdapter.clear();
            mListAdapter.notifyDataSetChanged();
            loginout_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh spinner if a load was still showing it when the fragment is destroyed.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 接收用户登录成功消息更新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangedEvent event) {
        // Forces a first-page load directly, bypassing the mIsStart guard in onRefresh. Clearing
        // isUpdate stops a later onResume from requesting again.
        isUpdate = false;
        mIsStart = true;
        mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
    }

    @OnClick({R.id.tv_login})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_login:
                UIHelper.showLoginActivity(mActivity);
                break;
        }
    }

    /**
     * Fetches one page. The callbacks do not touch the adapter; they only post an outcome to
     * mHandler, which does the list work. The spinner is shown only for first-page loads and is
     * hidden on both success and failure.
     */
    private void requestPackageData(final String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (mIsStart) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "获取数据异常 ", error);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA_FAILURE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String json = new String(response);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A transport-level 200 is split further by the state code inside the body: 200
                // carries rows, 201 has none, 504 ends the session, and any other code counts as a
                // failure.
                if (200 == statusCode) {
                    int resultCode = JsonUtil.getStateFromServer(json);
                    switch (resultCode) {
                        case 200:
                            mHandler.obtainMessage(UPDATE_PACKAGE_LIST, json).sendToTarget();
                            break;
                        case 201: //无数据
                            // On an empty list or a first-page load, 201 means there are no
                            // records at all. Otherwise it only means paging has run past the last
                            // page.
                            if (mListAdapter.getItemCount() == 0 || mIsStart) {
                                mHandler.sendEmptyMessage(NO_PACKAGE_LIST_DATA);
                            } else {
                                mHandler.sendEmptyMessage(NO_MORE_PACKAGE_LIST_DATA);
                            }
                            break;
                        case 504:
                            mHandler.sendEmptyMessage(USER_TOKEN_TIMEOUT);
                            break;
                        default:
                            mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA_FAILURE);
                            break;
                    }
                } else {
                    mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA_FAILURE);
                }
            }
        });
    }

    /**
     * Turns a response into list rows. On page 1 it reads the total "size", derives totalPage by
     * ceiling division, and prepends a header row of type 1 carrying the count; each record
     * becomes a row of type 0. For example, size 23 gives 23 % 10 = 3, so totalPage = 23 / 10 + 1
     * = 3. A null "data" shows the empty view and yields an empty list. A JSONException is logged
     * and returns the rows parsed up to that point.
     */
    private ArrayList<PackageBox> getPackageListByJson(String json) {
        ArrayList<PackageBox> list = new ArrayList<PackageBox>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject pickedListObject = (JSONObject) jsonObject.get("pickedOrderList");
            if (pickedListObject.isNull("data")) {
                LogUtil.i("pickedOrderList is null");
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                JSONArray boxesArray = pickedListObject.getJSONArray("data");
                if (mCurPageIndex == 1) {
                    totalRecord = pickedListObject.getInt("size");
                    totalPage = totalRecord % pageSize == 0 ? totalRecord / pageSize : totalRecord / pageSize + 1;
                    PackageBox header = new PackageBox();
                    header.content = "取件记录 " + totalRecord;
                    header.type = 1;
                    list.add(header);
                }
                LogUtil.i("totalRecord " + totalRecord);
                LogUtil.i("totalPage " + totalPage);
                for (int i = 0; i < boxesArray.length(); i++) {
                    JSONObject boxObject = boxesArray.getJSONObject(i);
                    PackageBox item = new PackageBox();
                    item.cabinetNo = boxObject.optString("guiziNo");
                    item.cabinetName = boxObject.optString("guiziName");
                    item.cabinetAddress = boxObject.optString("location");
                    item.pickUpNo = boxObject.optString("openBoxKey");
                    item.packageNo = boxObject.optString("orderNo");
                    item.postmanMobile = boxObject.optString("courierPhone");
                    item.deliveredTime = boxObject.optString("storeTime");
                    item.pickTime = boxObject.optString("pickTime");
                    item.overdueTime = boxObject.optString("endTime");
                    item.tradeWaterNo = boxObject.optString("tradeWaterNo");
                    item.expressCompany = boxObject.optString("companyName");
                    item.boxNo = boxObject.optInt("boxNo");
                    item.corpType = boxObject.optString("corpType");
                    item.isTimeout = boxObject.optInt("isOverTime") == 1 ? true : false;
                    item.remainTime = boxObject.optString("isStoredTime");
                    item.type = 0;
                    // Unlike the opt reads above, getInt throws when "status" is missing or not a
                    // number, which ends parsing at this record.
                    item.packageStatus = boxObject.getInt("status");
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("JSONException -- " + e.toString());
        }
        return list;
    }

    /**
     * Chooses the page and builds the URL. An empty adapter or a start request resets to page 1;
     * otherwise the page advances by one. The offset is (page - 1) * pageSize, so page 3 asks for
     * start=20&pageSize=10. The token is appended last, which lets the log line cut the URL at
     * "&token=".
     */
    private String getRequestUrl(boolean isStart) {
        String result = "";
        if (mListAdapter.getItemCount() == 0 || isStart) {
            mCurPageIndex = 1;
        } else {
            mCurPageIndex++;
        }
        result = "http://app.lockers.example/guizi-app-jiqimao/haier/order/customerMixtureOrderList.json" +
                "?start=" + (mCurPageIndex - 1) * pageSize + "&pageSize=" + pageSize +
                "&token=" + LeJiaApplication.getInstance().getGuiziToken();
        // the token is masked in the log output
        LogUtil.i("url:" + result.substring(0, result.indexOf("&token=")) + "&token=***");
        return result;
    }

    /**
     * Handles every request and outcome on the looper of the thread that created the fragment.
     * Each outcome clears mIsStart and isRequestInProcess so that the next refresh or page load is
     * allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case GET_PACKAGE_LIST_DATA: {
                    String getDataUrl = getRequestUrl(mIsStart);
                    requestPackageData(getDataUrl);
                    // Outcome messages are handled on this same looper only after this case
                    // returns, so they cannot clear the flag before it is set.
                    isRequestInProcess = true;
                    break;
                }
                case UPDATE_PACKAGE_LIST: {
                    String result = (String) msg.obj;
                    ArrayList<PackageBox> list = getPackageListByJson(result);
                    if (list != null) {
                        // A first-page load replaces the list. A follow-up page resets the footer
                        // from Loading to Normal and appends its rows.
                        if (mIsStart) {
                            if (mListAdapter.getItemCount() > 0) {
                                mListAdapter.clear();
                            }
                            mListAdapter.addAll(list);
                        } else {
                            if (mRecyclerView != null) {
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                                mListAdapter.addAll(list);
                            }
                        }

                        mListAdapter.notifyDataSetChanged();

                        // When page 1 is also the last page, as with 7 records giving totalPage 1,
                        // the end footer is shown at once instead of waiting for a bottom scroll.
                        if (mCurPageIndex == totalPage && mIsStart) {
                            if (mRecyclerView != null) {
                                RecyclerViewStateUtils.setFooterViewState2(mActivity, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                            }
                        }
                        loginout_view.setVisibility(View.GONE);
                        if (isInLayout()) {
                            // totalRecord comes from the latest page-1 response, so a total of 0
                            // shows the empty view.
                            if (totalRecord == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        isUpdate = false;
                        mIsStart = false;
                        isRequestInProcess = false;
                    }
                    break;
                }
                // The session is ended. Unlike the other outcomes, isUpdate is left unchanged
                // here.
                case USER_TOKEN_TIMEOUT: {
                    mIsStart = false;
                    isRequestInProcess = false;
                    LeJiaApplication.getInstance().logout();
                    break;
                }
                case NO_PACKAGE_LIST_DATA: {
                    if (mListAdapter.getItemCount() > 0) {
                        mListAdapter.clear();
                    }
                    mListAdapter.notifyDataSetChanged();
                    // Shows the list again in case onTouch hid it before requesting.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case NO_MORE_PACKAGE_LIST_DATA: {
                    mListAdapter.notifyDataSetChanged();
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case GET_PACKAGE_LIST_DATA_FAILURE: {
                    // A failed follow-up page undoes the increment from getRequestUrl. For
                    // example, a failure on page 3 drops back to 2, and the retry advances to 3
                    // again.
                    if (!mIsStart && mCurPageIndex > 1) {
                        mCurPageIndex--;
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mRecyclerView != null) {
                        // mFooterClick is attached to the error footer as its retry action.
                        RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    mListAdapter.notifyDataSetChanged();
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
            }
        }
    };

    /**
     * Retries from the error footer. It shows Loading and requests again; mIsStart is still false
     * after the failure, so the page index advances back to the page that failed.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
        }
    };

    @Override
    public void onRefresh() {
        // The guard drops repeated pulls while a first-page load is pending. Setting mIsStart
        // makes getRequestUrl restart at page 1.
        if (!mIsStart) {
            Log.d(TAG, "onPullDownToRefresh");
            mIsStart = true;
            emptyView.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap on an empty list hides it and requests again; because the adapter is empty,
        // getRequestUrl starts from page 1. Returning false leaves the touch to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mListAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
        }
        return false;
    }

}
