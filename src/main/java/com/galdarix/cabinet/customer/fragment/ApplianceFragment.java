/*
 * Shows a product list under a header of shortcut buttons and a slide show, and loads the list
 * over HTTP. Each load starts as a GET_PRODUCT_LIST_DATA message to mHandler, sent from onResume
 * for a logged-in user or from the pull-down and scroll-load callbacks. The handler starts an
 * async GET, and the response callback posts UPDATE_PRODUCT_LIST with the JSON or
 * GET_PRODUCT_LIST_DATA_FAILURE back to the handler, which parses it and refreshes the list. The
 * shared flag mIsStart decides whether a response replaces the list (true) or is appended (false).
 * initView must run before onActivityCreated, because the adapter wraps the list that initView
 * creates.
 */
package com.galdarix.cabinet.customer.fragment;

import android.graphics.Color;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.PlaceRepairOrderActvity;
import com.galdarix.cabinet.customer.activity.ProductDetailsActivity;
import com.galdarix.cabinet.customer.activity.PromotionActivity;
import com.galdarix.cabinet.customer.activity.adapter.ApplianceListAdapter;
import com.galdarix.cabinet.customer.activity.adapter.PinnedSectionListView;
import com.galdarix.cabinet.customer.entity.Product;
import com.galdarix.cabinet.customer.util.JsonUtil;
import com.galdarix.cabinet.customer.view.ApplianceSlideShowView;
import com.galdarix.cabinet.customer.view.PullToRefreshListView;
import com.galdarix.common.activity.CommonWebActivity;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.util.IntentUtil;
import com.galdarix.common.widget.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家电贩卖
 *
 */
public class ApplianceFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ApplianceFragment";

    /** 获取数据 */
    private static final int GET_PRODUCT_LIST_DATA = 1001;
    /** 更新列表 */
    private static final int UPDATE_PRODUCT_LIST = 1002;
    /** 无产品列表数据 */
    private static final int NO_PRODUCT_LIST_DATA = 1003;
    /** 用户Token超时 */
    private static final int USER_TOKEN_TIMEOUT = 1004;
    /** 获取数据失败 */
    private static final int GET_PRODUCT_LIST_DATA_FAILURE = 1005;
    /** 没有更多数据 */
    private static final int NO_MORE_PRODUCT_LIST_DATA = 1006;

    /**
     * Wrapper around the real list view; loading more is triggered by scrolling to the end rather
     * than by a pull-up gesture.
     */
    private PullToRefreshListView mPullListView;
    private PinnedSectionListView mListView;

    /**
     * Backing data shared with the adapter, holding section rows (type 1) and product rows (type
     * 0); list-view position p maps to index p - 1 because the header occupies position 0.
     */
    private LinkedList<Product> mListItems;
    private ApplianceListAdapter mListAdapter;
    private LayoutInflater mInflater;
    /**
     * Renders the last-update label as two-digit month-day followed by two-digit hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private View mLoadView;
    /**
     * Shown after each successful update and hidden when a pull-down refresh begins.
     */
    private View emptyView;
    /** 是否为下拉刷新 */
    private boolean mIsStart = false;
    
    private View headerView;
    private ApplianceSlideShowView slideShowView;
    /**
     * Only the GET_PRODUCT_LIST_DATA case sets this, and only to true, so after the first request
     * a later onResume reloads only when isUpdate has been set.
     */
    private boolean isRequestInProcess = false;
    /** 是否更新列表 */
    public static boolean isUpdate = false;
    /**
     * Inflates without attaching to the container, since the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appliance, container, false);
        initView(view);
        return view;
    }
    
    /**
     * Builds the header, list styling, click handling and refresh callbacks; the adapter is
     * attached later in onActivityCreated.
     */
    private void initView(View view) {
        mLoadView = view.findViewById(R.id.load_view);
        emptyView = view.findViewById(R.id.empty_view);
        mPullListView = (PullToRefreshListView) view
                .findViewById(R.id.appliance_refreshable_view);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
       
        mListItems = new LinkedList<Product>();
        mListView = (PinnedSectionListView) mPullListView.getRefreshableView();
        
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added as a list header so the buttons and slide show scroll
        // with the rows at position 0.
        headerView = mInflater.inflate(R.layout.layout_appliance_header_view, null);//列表头部按钮界面
        // 头部按钮
        headerView.findViewById(R.id.repair_button).setOnClickListener(this);
        headerView.findViewById(R.id.around_shop_button).setOnClickListener(this);
        headerView.findViewById(R.id.fittings_button).setOnClickListener(this);
        headerView.findViewById(R.id.appliance_group_buying_button).setOnClickListener(this);
        // 幻灯片
        slideShowView = (ApplianceSlideShowView) headerView.findViewById(R.id.slideshowView);
        slideShowView.refreshView();
        // The header is added here, before setAdapter is called in onActivityCreated, as older
        // ListView versions require.
        mListView.addHeaderView(headerView);
        
        mListView.setDivider(getResources().getDrawable(R.color.app_bg));
        // Rows are separated by 10-pixel gaps drawn in the app background colour.
        mListView.setDividerHeight(10);
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                    long id) {

                // 位置0为头部视图
                if (position > 0) {
                    // Position 1 maps to index 0; e.g. tapping position 3 reads the third entry in
                    // mListItems.
                    Product product = mListItems.get(position - 1);
                    // Only product rows open details; the type 1 section row ignores taps.
                    if(product.type == 0){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product", product);
                        IntentUtil.startActivity(getActivity(), ProductDetailsActivity.class, bundle);
                    }
                    
                }
            }
        });
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // A pull-down is ignored while mIsStart is already true, so repeated pulls
                        // do not stack requests in replace mode.
                        if (!mIsStart) {
                            Log.d(TAG, "onPullDownToRefresh");
                            mIsStart = true;
                            emptyView.setVisibility(View.GONE);
                            mHandler.sendEmptyMessage(GET_PRODUCT_LIST_DATA);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Scroll loading switches to append mode, so the response is added after
                        // the existing rows.
                        mIsStart = false;
                        mHandler.sendEmptyMessage(GET_PRODUCT_LIST_DATA);
                    }
                });
        
        setLastUpdateTime();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        // The adapter wraps the same mListItems instance, so handler changes appear after
        // notifyDataSetChanged.
        mListAdapter = new ApplianceListAdapter(getActivity(), mListItems);
        mListView.setAdapter(mListAdapter);
    }
    
    @Override
    public void onResume() {
        Log.d(TAG, "onResume isUpdate = "+isUpdate+", isRequestInProcess = "+isRequestInProcess);
        super.onResume();
        if(PushApplication.getInstance().isLogin()){
            // Reloads when another screen set isUpdate or when no request has been started yet.
            if (isUpdate|| !isRequestInProcess) {
                mHandler.sendEmptyMessage(GET_PRODUCT_LIST_DATA);
                mPullListView.doPullRefreshing(true, 0);
                isUpdate = false;
                // Set after sending, yet the handler still sees true: the message is handled later
                // on the same main looper, after onResume returns, so the first response replaces
                // the list.
                mIsStart = true;
            }
        }
        
    }
    
        /**
         * Bound to the looper of the thread that creates the fragment, so view updates run there;
         * the HTTP callbacks only post messages here.
         */
        private Handler mHandler = new Handler() {
    
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "msg.what = " + msg.what);
                switch (msg.what) {
                case GET_PRODUCT_LIST_DATA: {
                    
                    // The flag is passed along, but getRequestUrl returns the same URL for either
                    // value.
                    String url = getRequestUrl(mIsStart);
                    requestProductData(url);
                    isRequestInProcess = true;
                    break;
                }
    
                case UPDATE_PRODUCT_LIST: {
                    String json = (String) msg.obj;
                    // Null when the JSON has a null "result", in which case no views change; after
                    // a parse error it may hold only the rows built so far.
                    List<Product> listInfo = getProductListByJson(json);
    
                    if (listInfo != null) {
                        // Replace mode clears the list first; append mode inserts at the adapter's
                        // count, i.e. after the current rows.
                        if (mIsStart) {
                            if (!mListItems.isEmpty()) {
                                mListItems.clear();
                            }
                            mListItems.addAll(listInfo);
                        } else {
                            mListItems.addAll(mListAdapter.getCount(),
                                    listInfo);
                        }
                        mLoadView.setVisibility(View.GONE);
                        mPullListView.setVisibility(View.VISIBLE);
                        mListAdapter.notifyDataSetChanged();
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        // Both refresh indicators are finished and more-data is turned off, so
                        // scrolling no longer triggers further loads.
                        mPullListView.setHasMoreData(false);
                        emptyView.setVisibility(View.VISIBLE);
                        setLastUpdateTime();
                        // Returns to append mode so the next load without a pull-down adds rows.
                        mIsStart = false;
                    }
                    break;
                }
    
                // Clears the rows and reveals the list without touching the refresh indicators.
                case NO_PRODUCT_LIST_DATA: {
                    if (!mListItems.isEmpty()) {
                        mListItems.clear();
                    }
                    mListAdapter.notifyDataSetChanged();
                    mLoadView.setVisibility(View.GONE);
                    mPullListView.setVisibility(View.VISIBLE);
                    break;
                }
                case USER_TOKEN_TIMEOUT:
                    // Tells the user the login expired, logs the user out and closes the host
                    // activity.
                    AppToast.makeToast(getActivity(), "登录超时，请您重新登陆!");
                    PushApplication.getInstance().logoutHaiUser(true);
                    getActivity().finish();
                    break;
                // Ends both refresh indicators and leaves the current rows in place.
                case GET_PRODUCT_LIST_DATA_FAILURE:
                    AppToast.makeToast(getActivity(), "获取数据超时，请稍后再试！");
                    mLoadView.setVisibility(View.GONE);
                    mPullListView.setVisibility(View.VISIBLE);
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
    
                }
            }
        };
    
        /**
         * Dispatches the header buttons; the fittings and group-buying buttons both open
         * PromotionActivity with cid 23 and differ only in the title passed.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.repair_button: // 维修预约
                    IntentUtil.startActivity(getActivity(), PlaceRepairOrderActvity.class);
                    
                    break;
                case R.id.around_shop_button: // 周边店铺
                    IntentUtil.startActivity(getActivity(), CommonWebActivity.class, new BasicNameValuePair("url", "http://wap.shop.example/download/2.0/shop.html"));
                    break;
                case R.id.fittings_button: // 附件产品
                    IntentUtil.startActivity(getActivity(), PromotionActivity.class, new BasicNameValuePair("cid", "23"),
                            new BasicNameValuePair("title", "附件产品"));
                    break;
                case R.id.appliance_group_buying_button: // 家电团购
                    IntentUtil.startActivity(getActivity(), PromotionActivity.class, new BasicNameValuePair("cid", "23"), new BasicNameValuePair("title", "家电团购"));
                    break;
                default:
                    break;
            }
        }
        
        /**
         * 请求产品数据
         */
        private void requestProductData(String url) {
            // A fresh client per request; its callbacks are delivered on the calling thread, and
            // this method is called from the handler.
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, new AsyncHttpResponseHandler() {
    
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                        Throwable arg3) {
                    Log.e(TAG, "获取数据异常 ", arg3); 
                    // Network errors take the same path as bad replies, ending the loading state.
                    mHandler.sendEmptyMessage(GET_PRODUCT_LIST_DATA_FAILURE);
                }
    
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // Decodes the body with the platform default charset.
                    String json = new String(response);
                    // Only HTTP 200 with a server state of 1001 updates the list; any other reply
                    // ends the loading as a failure.
                    if (HttpStatus.SC_OK == statusCode) {
                        switch (JsonUtil.getStateFromShopServer(json)) {
                        case 1001:
                            mHandler.obtainMessage(UPDATE_PRODUCT_LIST, json)
                                    .sendToTarget();
                            break;
                        default:
                            mHandler.sendEmptyMessage(GET_PRODUCT_LIST_DATA_FAILURE);
                            break;
                        }
                    } else {
                        mHandler.sendEmptyMessage(GET_PRODUCT_LIST_DATA_FAILURE);
                    }
                }
            });
        } 
        
        /**
         * 通过JSON获取产品列表
         * @param json
         * @return
         */
        private List<Product> getProductListByJson(String json) {
            // Starts empty so a valid result always begins with the section row added below.
            List<Product> listInfos = new ArrayList<Product>();
    
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A null "result" yields null, which the UPDATE_PRODUCT_LIST case treats as no
                // update.
                if(jsonObject.isNull("result")){
                    listInfos = null;
                }else{
                    JSONArray productArray = jsonObject.getJSONObject("result").getJSONArray("list");
    
                    // Section row (type 1) placed before the products; taps on it are ignored.
                    Product product = new Product();
                    product.content = "家电直销";
                    product.type = 1;
                    listInfos.add(product);
                    // Reads indices 0 to 2 only; with a two-item array, index 2 throws, and the
                    // catch returns the section row plus two products.
                    for (int i = 0;i<3; i++) {
                        JSONObject proObject = productArray.getJSONObject(i);
                        Product product1 = new Product();
                        // gid is also the key later appended to the details URL.
                        product1.id = proObject.getInt("gid");
                        product1.adv_title = proObject.getString("name");
                        product1.title = proObject.getString("name");
                        product1.serviceArea = proObject.getString("service_range");
                        product1.discountPrice = proObject.getDouble("price");
                        product1.retailPrice = proObject.getDouble("o_price");
                        product1.spec = proObject.getString("spec");
                        product1.madein = proObject.getString("origin");
                        product1.phone = proObject.getString("tel");
                        product1.freight = proObject.getDouble("fee");
                        // Thumbnail and full image URLs are built by appending the img and
                        // master_img file names to the upload path.
                        product1.thumbUrl = "http://wap.shop.example/food/Public/Uploads/Good/"+proObject.getString("img");
                        product1.imgUrl = "http://wap.shop.example/food/Public/Uploads/Good/"+proObject.getString("master_img");
                        product1.detailsUrl = "http://wap.shop.example/food/api.php?m=Good&a=goodMoreInfo&gid="+product1.id;
                        // Marks a product row, so a tap opens ProductDetailsActivity.
                        product1.type = 0;
                        listInfos.add(product1);
                    }
                }
                
            } catch (JSONException e) {
                // Parse errors are logged rather than rethrown; the partly built list is still
                // returned.
                e.printStackTrace();
                Log.e(TAG, "JSONException -- "+e.toString());
            }
    
            return listInfos;
        }
        
        /**
         * 设置最后更新时间
         */
        private void setLastUpdateTime() {
            // Uses the current time, so the label shows when the refresh finished.
            String text = formatDateTime(System.currentTimeMillis());
            mPullListView.setLastUpdatedLabel(text);
        }
    
        private String formatDateTime(long time) {
            // A zero time yields an empty label instead of a formatted epoch value.
            if (0 == time) {
                return "";
            }
    
            return mDateFormat.format(new Date(time));
        }
        
        /**
         * Returns one fixed query for both replace and append loads.
         */
        private String getRequestUrl(boolean isStart) {
            String url = "";
                url =
                    "http://wap.shop.example/food/api.php?m=Good&a=goodlist&p=1&city=北京&cid=23";

            Log.d(TAG, "url -- " + url);
            return url;
        }
}
