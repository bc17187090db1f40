/*
 * Loads the user's parcel records page by page into a RecyclerView. Refresh, scroll and footer
 * taps all post GET_PACKAGE_LIST_DATA to mHandler. The handler builds the URL through
 * getRequestUrl, which moves mCurPageIndex, and starts an async GET. The HTTP callback maps the
 * server state to a message for mHandler, which updates the adapter, the footer, the empty view
 * and the flags mIsStart, isUpdate and isRequestInProcess. Subclasses swap the list by overriding
 * isUnPick, getListByJson, getRequestUrl and onOpenBox.
 */
package cn.pelteno.common.qujian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.adapter.RecordListAdapter;
import cn.pelteno.common.qujian.base.BaseListFragment;
import cn.pelteno.common.qujian.entity.PackageBox;
import com.galdarix.cabinet.customer.interfaces.UserRecordListener;
import cn.pelteno.common.qujian.utils.JsonUtil;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerOnScrollListener;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取件记录: the user's parcels, paged, with pull to refresh. Without a login it shows the login
 * prompt instead.
 */
public class ReceiveRecordFragment extends BaseListFragment implements UserRecordListener {

    private static final String TAG = "ReceiveRecordFragment";

    /**
     * What codes for mHandler. The first starts a request, and the others carry the result of one
     * back to the list.
     */
    private static final int GET_PACKAGE_LIST_DATA = 1000;
    private static final int UPDATE_PACKAGE_LIST = 1001;
    private static final int GET_PACKAGE_LIST_DATA_FAILURE = 1002;
    private static final int NO_PACKAGE_LIST_DATA = 1003;
    private static final int NO_MORE_PACKAGE_LIST_DATA = 1004;
    /**
     * What RecordListAdapter posts when the open-box button of a waiting parcel is tapped.
     */
    protected static final int OPEN_BOX = 1005;
    /**
     * Posted when the server state is 504.
     */
    private static final int USER_TOKEN_TIMEOUT = 1006;

    /**
     * Rows per request; it gives the start offset and the page count. Page 3 asks for start=20.
     */
    protected static final int pageSize = 10;
    /**
     * totalRecord and totalPage are set only while parsing page 1. Later pages keep the first
     * page's figures.
     */
    protected int totalRecord = 0;
    protected int totalPage = 0;
    /**
     * Pages are counted from 1. getRequestUrl moves this counter, and a failed next-page load
     * steps it back.
     */
    protected int mCurPageIndex = 1;

    /**
     * Set in initView so the first onResume loads. Every reply branch except token timeout clears
     * it, so later resumes do not reload.
     */
    private boolean isUpdate = false;
    /**
     * Keeps onResume from starting a refresh while a request is still waiting for its reply.
     */
    private boolean isRequestInProcess = false;

    /**
     * Login prompt, shown instead of the list when no user is logged in.
     */
    View loginout_view;
    protected RecordListAdapter mListAdapter;
    @BindView(R.id.tv_login)
    TextView tv_login;

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {
            // A second bottom event while a page is still loading is ignored, so no duplicate
            // request goes out.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state != LoadingFooter.State.Loading) {
                // With size 23 there are 3 pages. At the bottom of page 2 page 3 is requested, and
                // at the bottom of page 3 the footer shows TheEnd.
                if (mCurPageIndex < totalPage) {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                    // Marks this as a next-page load, so the reply is appended and getRequestUrl
                    // advances the page.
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
        return inflater.inflate(R.layout.fragment_receive_record, container, false);
    }

    /**
     * Whether the list holds parcels still waiting for pick-up.
     */
    protected boolean isUnPick() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The adapter gets mHandler so that open-box taps come back as OPEN_BOX messages.
        mListAdapter = new RecordListAdapter(mActivity, isUnPick(), mHandler);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mListAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mOnScrollListener.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        loginout_view = view.findViewById(R.id.loginout_view);

        // Makes the next onResume start the first load.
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
        // While logged in, a refresh runs only before the first reply and when no request is
        // pending. Logged out, any rows shown are cleared.
        if (MyApplication.getInstance().isLogin()) {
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
        // Stops the spinner in case a request is still running when the fragment is destroyed.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Logging in happens in the app's own pages, so the prompt sends the user back there.
     */
    @OnClick({R.id.tv_login})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_login) {
            ToastUtils.showShort("请先登录app");
            mActivity.finish();
        }
    }

    private void requestPackageData(final String url) {
        // A new client per request. Its callbacks only update the spinner and post messages, and
        // all list changes happen in mHandler.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Only first-page loads show the pull spinner; next pages use the footer.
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
                // JsonUtil reads the state from the reply. 200 carries data, 504 means the token
                // expired, and any state other than 200, 201 or 504 counts as a failure.
                switch (JsonUtil.getStateFromServer(json)) {
                    case 200:
                        mHandler.obtainMessage(UPDATE_PACKAGE_LIST, json).sendToTarget();
                        break;
                    case 201: //无数据
                        // With an empty list or a first-page load this shows the empty view.
                        // Otherwise the end of the list was reached and the footer shows TheEnd.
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
            }
        });
    }

    @Override
    public ArrayList<PackageBox> getListByJson(String json) {
        // Records use the "pickedOrderList" object of the reply.
        return getPackageListByJson(json, "pickedOrderList");
    }

    /**
     * Reads the parcels under listKey; on the first page it also takes the total from "size".
     */
    protected ArrayList<PackageBox> getPackageListByJson(String json, String listKey) {
        ArrayList<PackageBox> list = new ArrayList<PackageBox>();
        try {
            JSONObject listObject = new JSONObject(json).getJSONObject(listKey);
            if (mCurPageIndex == 1) {
                totalRecord = listObject.optInt("size");
                // Rounds up: size 23 gives 2 + 1 = 3 pages, size 20 gives 2, and size 0 gives 0.
                totalPage = totalRecord % pageSize == 0 ? totalRecord / pageSize : totalRecord / pageSize + 1;
            }
            // isNull is true for both a missing and a null "data", and either gives an empty list.
            if (listObject.isNull("data")) {
                return list;
            }
            JSONArray boxesArray = listObject.getJSONArray("data");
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
                // Only the value 1 counts as overtime; a missing key reads as 0.
                item.isTimeout = boxObject.optInt("isOverTime") == 1;
                item.remainTime = boxObject.optString("isStoredTime");
                // type is always 0 for parcels read here.
                item.type = 0;
                item.packageStatus = boxObject.optInt("status");
                // Without "istoday" the field keeps -1.
                if (!boxObject.isNull("istoday")) {
                    item.isToday = boxObject.optInt("istoday");
                }
                // Without "overDays" the field stays null.
                if (!boxObject.isNull("overDays")) {
                    item.overDays = boxObject.optString("overDays");
                }
                list.add(item);
            }
        } catch (JSONException e) {
            // Parsing stops at the error; the parcels read before it are still returned.
            Log.e(TAG, "JSONException -- " + e.toString());
        }
        return list;
    }

    @Override
    public String getRequestUrl(boolean isStart) {
        // Call this once per request, because it moves the page counter. An empty list or a
        // first-page load restarts at page 1; otherwise the next page is requested. From page 2
        // the call asks for page 3, start=20.
        if (mListAdapter.getItemCount() == 0 || isStart) {
            mCurPageIndex = 1;
        } else {
            mCurPageIndex++;
        }
        return "https://app.example/guizi-app-jiqimao/haier/order/customerMixtureOrderList.json" +
                "?start=" + (mCurPageIndex - 1) * pageSize + "&pageSize=" + pageSize +
                "&token=" + MyApplication.getInstance().getGuiziToken();
    }

    /**
     * A tap on a waiting parcel's open-box button; only lists of waiting parcels send it.
     */
    protected void onOpenBox(PackageBox packageBox) {
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // replies that arrive after the view is gone are dropped
            if (getActivity() == null || getView() == null) {
                return;
            }
            switch (msg.what) {
                case GET_PACKAGE_LIST_DATA: {
                    // The URL is built first so the page counter moves before the request. The
                    // busy flag is set after the request starts.
                    requestPackageData(getRequestUrl(mIsStart));
                    isRequestInProcess = true;
                    break;
                }
                case UPDATE_PACKAGE_LIST: {
                    ArrayList<PackageBox> list = getListByJson((String) msg.obj);
                    // A first-page reply replaces the rows. A next-page reply resets the footer
                    // from Loading to Normal before the rows are appended.
                    if (mIsStart) {
                        mListAdapter.clear();
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }
                    mListAdapter.addAll(list);
                    mListAdapter.notifyDataSetChanged();
                    // Right after a first-page load, TheEnd shows if that page is the last. With
                    // size 7 there is 1 page, so it shows. With size 0 totalPage is 0, so it does
                    // not.
                    if (mCurPageIndex == totalPage && mIsStart) {
                        RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                    }
                    loginout_view.setVisibility(View.GONE);
                    // The empty view follows the row count after the merge.
                    emptyView.setVisibility(mListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case USER_TOKEN_TIMEOUT: {
                    ToastUtils.showShort("登录超时，请您重新登录!");
                    // isUpdate is left set here, unlike in the other branches.
                    MyApplication.getInstance().logout();
                    mListAdapter.clear();
                    mListAdapter.notifyDataSetChanged();
                    loginout_view.setVisibility(View.VISIBLE);
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case NO_PACKAGE_LIST_DATA: {
                    // The last rows are cleared, so stale records never show with the empty view.
                    mListAdapter.clear();
                    mListAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case NO_MORE_PACKAGE_LIST_DATA: {
                    // Rows are kept and only the footer changes to TheEnd.
                    mListAdapter.notifyDataSetChanged();
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case GET_PACKAGE_LIST_DATA_FAILURE: {
                    // The footer turns into an error state whose tap runs mFooterClick to retry.
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterClick);
                    // A failed next page steps the counter back, so the retry asks for the same
                    // page. If page 3 fails the counter drops to 2, and the retry's getRequestUrl
                    // moves it to 3 again.
                    if (!mIsStart && mCurPageIndex > 1) {
                        mCurPageIndex--;
                    }
                    if (mListAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    isUpdate = false;
                    mIsStart = false;
                    isRequestInProcess = false;
                    break;
                }
                case OPEN_BOX: {
                    // msg.obj is the PackageBox of the tapped row. Only subclasses that override
                    // onOpenBox act on it.
                    onOpenBox((PackageBox) msg.obj);
                    break;
                }
            }
        }
    };

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            // mIsStart was cleared by the failure branch, so the retry is a next-page request.
            mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
        }
    };

    @Override
    public void onRefresh() {
        // Ignored while a first-page load is pending. Setting mIsStart makes getRequestUrl restart
        // at page 1 and the reply replace the list.
        if (!mIsStart) {
            mIsStart = true;
            emptyView.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(GET_PACKAGE_LIST_DATA);
        }
    }
}
