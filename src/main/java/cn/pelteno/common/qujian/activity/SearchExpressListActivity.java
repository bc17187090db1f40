/*
 * Shows the user's express records one page at a time in a recycler view, under a header with a
 * search entry and an ad banner. onCreate binds the views, builds the header and adapters in
 * initView, and fetches the banner through RxJava in initData. A load starts from onResume, a
 * swipe refresh or reaching the bottom of the list; each of these posts GET_EXPRESS_LIST_DATA to
 * mHandler, which calls requestExpressData. requestExpressData posts a form request, parses the
 * JSON reply and posts one result message back to mHandler, which updates the list. The flags
 * mIsStart and isBottom and the counter mCurPageIndex are shared across these steps, and the
 * parsed reply passes through the field searchExpress.
 */
package cn.pelteno.common.qujian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.adapter.SearchExpressAdapter;
import cn.pelteno.common.qujian.entity.SearchExpress;
import cn.pelteno.common.qujian.http.Util;
import cn.pelteno.common.qujian.http.entity.GetExpressAdImgRequest;
import cn.pelteno.common.qujian.http.entity.GetExpressAdImgResponse;
import cn.pelteno.common.qujian.utils.IntentUtil;
import android.support.v7.widget.DividerItemDecoration;
import cn.pelteno.common.qujian.views.Recycleviews.CommonHeader;
import cn.pelteno.common.qujian.views.Recycleviews.CustRecyclerView;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerOnScrollListener;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewUtils;
import cn.pelteno.common.utils.StatusBarUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchExpressListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BGABanner.Delegate, BGABanner.Adapter {

    @Nullable
    @BindView(R.id.title_text)
    public TextView mTitleText;
    @Nullable
    @BindView(R.id.back_img)
    public View mBackBtn;

    @Nullable
    @BindView(R.id.tv_sure)
    protected TextView tv_sure;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    CustRecyclerView mRecyclerView;
    /**
     * Wraps mListAdapter so the header view and the loading footer can sit around the list rows.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Passed to SearchExpressAdapter when the adapter is built in initView.
     */
    private ArrayList<SearchExpress.ExpressData> mListItems = new ArrayList<SearchExpress.ExpressData>();
    /**
     * When true, the next result replaces the list with page 1; when false, the result is appended
     * as the next page. It is set by onResume and onRefresh, and every result message clears it.
     */
    private boolean mIsStart = false;
    /**
     * Set by onBottom and cleared by onRefresh, but not by onResume. It is read only to decide
     * whether a P404 reply means "no more pages" or a failure.
     */
    private boolean isBottom = false;
    /**
     * Raised before each append request and lowered again when that append fails.
     */
    private int mCurPageIndex = 1; //第一页数据从1开始

    /**
     * GET_EXPRESS_LIST_DATA starts a request; the other four codes carry the request's outcome
     * back to mHandler.
     */
    private static final int GET_EXPRESS_LIST_DATA = 1001;
    private static final int UPDATE_EXPRESS_LIST = 1002;
    private static final int NO_EXPRESS_LIST_DATA = 1003;
    private static final int NO_MORE_EXPRESS_LIST_DATA = 1004;
    private static final int GET_EXPRESS_LIST_DATA_FAILURE = 1005;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    LinearLayout search_express_header;
    ImageView linear_content_search;
    @BindView(R.id.linear_title_search)
    LinearLayout linear_title_search;

    BGABanner mBanner;
    CardView mAdvCard;

    private List<GetExpressAdImgResponse.AdvModel> mAdvModels;
    private List<String> AdvImgaes = new ArrayList<>();
    private String linkPos = "queryExpress";
    private String method = "getLinkBlocks";
    private String nativeVersion = "web-";
    private String version = "v1.0.0";

    /**
     * Only ever set to true, so only the first onResume of this activity starts a list load.
     */
    private boolean isRequestInProcess = false;


    private int marginTop;

    SearchExpressAdapter mListAdapter;
    private CommonHeader headerView;

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener()
    {

        @Override
        public void onBottom() {
            // Ignores bottom events while the footer already shows Loading, which stops one page
            // from being requested twice.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if(state == LoadingFooter.State.Loading) {
                return;
            }

            // loading more
            mIsStart = false;
            isBottom = true;
            RecyclerViewStateUtils.setFooterViewState(SearchExpressListActivity.this, mRecyclerView, 10, LoadingFooter.State.Loading, null);
            mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA);
        }

        @Override
        public void onScrolled(int dx, int dy) {
            super.onScrolled(dx, dy);

            // dy is this scroll event's delta, not the total offset. With a header 300px high, an
            // event with dy 40 shows the plain title, an event with dy 350 swaps in the title
            // search bar, and any dy of 0 or less brings the plain title back.
            int distance = headerView.getHeight();

            if(dy > 0){
                if(dy < distance){
                    // The isShown checks skip visibility changes that would not change anything.
                    if(mTitleText.isShown()){
                        return;
                    }
                    mTitleText.setVisibility(View.VISIBLE);
                    linear_title_search.setVisibility(View.GONE);

                }else{
                    if(!mTitleText.isShown()){
                        return;
                    }
                    mTitleText.setVisibility(View.GONE);
                    linear_title_search.setVisibility(View.VISIBLE);
                }
            }else{
                mTitleText.setVisibility(View.VISIBLE);
                linear_title_search.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Created without a Looper, so it handles messages on the thread that built the activity; the
     * UI work below relies on that, and the HTTP callbacks reach the UI only through it.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Results can arrive after the user leaves, so messages are dropped once the activity
            // is finishing.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case GET_EXPRESS_LIST_DATA:
                    mSwipeRefreshLayout.setRefreshing(true);
                    requestExpressData();
                    break;
                case UPDATE_EXPRESS_LIST:
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // A reload clears old rows before adding page 1. An append instead resets the
                    // footer from Loading to Normal before adding rows.
                    if(mIsStart == true){
                        if(mListAdapter.getItemCount() > 0) {
                            mListAdapter.clear();
                        }
                        // Reads the field searchExpress, which onSuccess sets just before posting
                        // this message, rather than msg.obj.
                        mListAdapter.addAll(searchExpress.body);
                    }else{
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        mListAdapter.addAll(searchExpress.body);
                    }
                    mListAdapter.notifyDataSetChanged();
                    mIsStart = false;
                    break;
                case NO_EXPRESS_LIST_DATA:
                    mSwipeRefreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    mIsStart = false;
                    break;
                case NO_MORE_EXPRESS_LIST_DATA:
                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsStart = false;
                    RecyclerViewStateUtils.setFooterViewState(SearchExpressListActivity.this, mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
                    break;
                // With an empty list the empty view is shown. Otherwise a toast is shown, and a
                // failed append rolls back the page number so the next bottom scroll asks for the
                // same page: a failed request for page 3 sets mCurPageIndex back to 2, and the
                // next onBottom raises it to 3 again.
                case GET_EXPRESS_LIST_DATA_FAILURE:
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mListAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        ToastUtils.showShort("查询失败，请稍后重试");
                        if (!mIsStart) {
                            mCurPageIndex--;
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        }
                    }
                    mIsStart = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The latest parsed list reply, written in the HTTP callback and read when UPDATE_EXPRESS_LIST
     * is handled.
     */
    SearchExpress searchExpress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_express_list);

        StatusBarUtils.bind(this);

        // Must run before initView, which uses the bound fields mBackBtn, mTitleText and
        // mSwipeRefreshLayout.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * Requests the banner ads; because of observeOn, the observer's callbacks run on the main
     * thread. A "success" reply with no data leaves the card's visibility unchanged, while a
     * "failure" reply, any other message or an error hides the card.
     */
    private void initData() {
        GetExpressAdImgRequest getExpressAdImgRequest = new GetExpressAdImgRequest();
        getExpressAdImgRequest.setLinkPos(linkPos);
        getExpressAdImgRequest.setMethod(method);
        getExpressAdImgRequest.setNativeVersion(nativeVersion);
        getExpressAdImgRequest.setToken(MyApplication.getInstance().getToken());
        getExpressAdImgRequest.setVersion(version);
        RetroFactory.getAdvBannerInstance().getExpressBannerImg(getExpressAdImgRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetExpressAdImgResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull GetExpressAdImgResponse response) {
                LogUtils.d("------------------" + response.toString());
                switch (response.getRetMsg()) {
                    case "success":
                        if (response.getData() != null && response.getData().size() > 0) {
                            mAdvModels = response.getData();
                            mBanner.setAutoPlayAble(false);
                            mBanner.setDelegate(SearchExpressListActivity.this);
                            mBanner.setAdapter(SearchExpressListActivity.this);

                            // Only the first ad's image is added, so the banner has a single page;
                            // position 0 in onBannerItemClick therefore refers to
                            // mAdvModels.get(0).
                            AdvImgaes.add(mAdvModels.get(0).getLinkImage());
                            mBanner.setData(AdvImgaes, null);

                            mAdvCard.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "failure":
                        mAdvCard.setVisibility(View.GONE);
                        break;
                    default:
                        mAdvCard.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mAdvCard.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The header layout is built by CommonHeader, and the search entry, banner and ad card live
     * inside it, so they are found through headerView, not through the activity.
     */
    public void initView() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                SearchExpressListActivity.this.finish();
            }
        });
        mTitleText.setText(getString(R.string.title_search_express_list));


        headerView = new CommonHeader(this, R.layout.layout_search_express_header);
        linear_content_search = headerView.findViewById(R.id.linear_content_search);
        search_express_header = headerView.findViewById(R.id.search_express_header);

        mBanner = headerView.findViewById(R.id.query_express_adv);
        mAdvCard = headerView.findViewById(R.id.query_card_adv);

        linear_content_search.setOnClickListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Moves the refresh spinner 24dp down from the top.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, Util.dip2px(this, 24));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListAdapter = new SearchExpressAdapter(this, (ArrayList<SearchExpress.ExpressData>) mListItems);
        // The adapter is wrapped first, so setHeaderView below can attach the header to the
        // wrapper set on mRecyclerView.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mListAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mOnScrollListener.setSwipeRefreshLayout(mSwipeRefreshLayout);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets mIsStart so the first load fetches page 1 and replaces the list.
        if (!isRequestInProcess) {
            isRequestInProcess = true;
            mIsStart = true;
            mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a reload is already pending. isBottom is cleared so that a P404 reply to
        // this reload is treated as a failure and not as the end of the list.
        if(mIsStart == false) {
            mIsStart = true;
            isBottom =false;
            mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA);
        }
    }

    @OnClick(R.id.linear_title_search)
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.linear_content_search:
            case R.id.linear_title_search:
                IntentUtil.startActivity(this, SearchExpressActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the page to request. With rows already shown and mIsStart false, the current index
     * is raised (page 2 becomes 3); for a reload or an empty list it goes back to 1. getItemCount
     * is taken from mListAdapter, so the header and footer are not counted.
     */
    private void requestExpressData() {
        // 开始获取数据
        if(mListAdapter.getItemCount() !=0  && mIsStart == false)
            mCurPageIndex ++;
        else
            mCurPageIndex = 1;
        // A new client is built for each request.
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10);
        RequestParams params = new RequestParams();
        params.put("pageindex", mCurPageIndex);
        params.put("phone", MyApplication.getInstance().getMobile());
        params.put("version","E1_0_1");
        String url = "https://api.example/ec_coupon/fastMail/fastMailInfo";
        client.post(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset.
                String body = new String(responseBody);
                try{
                    // A P200 reply with rows updates the list, and a P200 reply with no rows shows
                    // the empty view. A P404 reply to a scroll-triggered load marks the end of the
                    // list. Any other code, or an exception while parsing, counts as a failure.
                    searchExpress = JSON.parseObject(body, SearchExpress.class);
                    if(searchExpress.code.equals("P200")){
                        if(searchExpress.body.size() != 0) {
                            mHandler.obtainMessage(UPDATE_EXPRESS_LIST, searchExpress).sendToTarget();
                        }else
                            mHandler.sendEmptyMessage(NO_EXPRESS_LIST_DATA);
                    }else if(searchExpress.code.equals("P404")){
                        if(isBottom){
                            mHandler.sendEmptyMessage(NO_MORE_EXPRESS_LIST_DATA);
                            return;
                        }
                        mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
                    }else{
                        mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(GET_EXPRESS_LIST_DATA_FAILURE);
                }
            }
        });
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View view, @Nullable Object model, int position) {
        // position indexes mAdvModels directly. Only an ad with a non-empty link opens
        // WebActivity, with an empty title and the header extra set to false.
        if (mAdvModels.get(position).getLinkUrl() != null && mAdvModels.get(position).getLinkUrl().length() > 0) {
            H5Model h5Model = new H5Model();
            h5Model.setShowTitle("");
            h5Model.setWebUrl(mAdvModels.get(position).getLinkUrl());
            Bundle bundle = new Bundle();
            bundle.putParcelable("h5Model", h5Model);
            bundle.putBoolean("cn.pelteno.common.activity.WebActivity.EXTRA_SHOW_HEADER", false);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, @Nullable Object model, int position) {
        // model is the image URL taken from AdvImgaes. It is loaded into the banner page's
        // ImageView without animation and scaled to fit inside the view.
        Glide.with(view.getContext())
                .load(model)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .centerInside()).into((ImageView) view);
    }
}
