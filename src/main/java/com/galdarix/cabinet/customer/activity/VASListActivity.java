/*
 * Shows a paged, pull-to-refresh list of value-added products from the shop server, opens a
 * product's detail screen on tap, and keeps a shopping-cart badge count current. Loading runs
 * through mHandler: GET_LIST_DATA builds a page URL and starts a request, and the response comes
 * back as UPDATE_LIST, NO_LIST_DATA, NO_MORE_LIST_DATA, USER_TOKEN_TIMEOUT or
 * GET_LIST_DATA_FAILURE. mIsStart tells whether the next load is a fresh first page, which
 * replaces the list, or the next page, which is appended. getRequestUrl reads it with the list
 * size to pick mCurPageIndex. The handler also takes ADD_TO_SHOPPING_CART and
 * REDUCE_FROM_SHOPPING_CART messages carrying a Product, which save the cart quantity and may
 * refresh the badge.
 */
package com.galdarix.cabinet.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.adapter.VASProductListAdapter;
import com.galdarix.cabinet.customer.entity.Bracket;
import com.galdarix.cabinet.customer.entity.Product;
import com.galdarix.cabinet.customer.util.JsonUtil;
import com.galdarix.common.activity.BaseListActivity;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.util.IntentUtil;
import com.galdarix.common.widget.PullToRefreshBase;
import com.galdarix.common.widget.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增值产品列表Activity
 */
public class VASListActivity extends BaseListActivity implements View.OnClickListener{

    private static final String TAG = "VASListActivity";

    /**
     * 查询数据
     */
    private static final int GET_LIST_DATA = 1001;

    /**
     * 更新列表
     */
    private static final int UPDATE_LIST = 1002;

    /**
     * 没有数据
     */
    private static final int NO_LIST_DATA = 1003;

    /**
     * 用户token超时
     */
    private static final int USER_TOKEN_TIMEOUT = 1004;

    /**
     * 获取列表数据失败
     */
    private static final int GET_LIST_DATA_FAILURE = 1005;

    /**
     * 没有更多数据
     */
    private static final int NO_MORE_LIST_DATA = 1006;

    /**
     * 添加到购物车
     */
    public static final int ADD_TO_SHOPPING_CART = 1007;

    /**
     * 删除商品
     */
    public static final int DELETE_PRODUCT = 1008;

    /**
     * 删除商品成功
     */
    public static final int DELETE_PRODUCT_SUCCESS = 1009;

    /**
     * 从购物车减少商品
     */
    public static final int REDUCE_FROM_SHOPPING_CART = 1010;

    /**
     * Backing list shared with the adapter; it is changed only on the handler's thread and
     * followed by notifyDataSetChanged, and item clicks index into it by position.
     */
    private LinkedList<Product> mListItems;

    private ListView mListView;

    private VASProductListAdapter mListAdapter;

    /**
     * True while a first-page load is requested or in flight; it blocks repeated pull-down
     * requests, makes getRequestUrl reset to page 1, and makes UPDATE_LIST replace rather than
     * append.
     */
    private boolean mIsStart = false;

    /**
     * One-based page number sent to the server; getRequestUrl resets it to 1 for a fresh load and
     * increments it for each next-page load.
     */
    private int mCurPageIndex = 1;

    /**
     * Static, so the value is shared by every instance of this activity; it is set from the
     * response's "total" and compared with the adapter count to decide whether more pages exist,
     * with 0 never ending paging.
     */
    private static int totalRecord = 0;

    private View emptyView;

    private TextView mLoadText;

    private TextView mGoodsNumTextView;

    /**
     * Last cart total returned by the server, shown in the badge by getShopCartTotal and again
     * after each list update.
     */
    private int goodsNum = 0;

    /**
     * Read from the "user.city" property in initData; onResume skips the badge refresh while it is
     * empty.
     */
    private String city = null;

    private ImageView mAnimImageView;

    private ImageView mShoppingCartImage;

    private Animation mAnimation;

    /**
     * Shop information from the first page's "minfo"; later pages reuse it to fill the shop fields
     * of every product they parse.
     */
    JSONObject shopObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initView runs before initData because initData attaches the adapter to mListView, which
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        initView();
        initData();
    }

    private void initView(){

        mTitleText = (TextView) findViewById(R.id.title_text);
        mBackBtn = (ImageView) findViewById(R.id.back_img);

        mTitleText.setText(getIntent().getStringExtra("title"));
        mBackBtn.setVisibility(View.VISIBLE);

        mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
        mShoppingCartImage = (ImageView) findViewById(R.id.right_img);//右边图片展示购物车
        mGoodsNumTextView = (TextView) findViewById(R.id.goods_num_text);
        mPullListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        // Pull-up gestures are off and loading on scroll is on, so reaching the end of the list is
        // what leads to onPullUpToRefresh and the next page.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);

        mListItems = new LinkedList<Product>();
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.app_bg));
        mListView.setDividerHeight(2);
        mListView.setCacheColorHint(Color.TRANSPARENT);

        // Inflated without a parent and then added next to the list in its parent, so setEmptyView
        // can swap between the two.
        emptyView = LayoutInflater.from(this).inflate(R.layout.reload_layout, null);
        mLoadText = (TextView) emptyView.findViewById(R.id.load_text);
        mLoadText.setText("暂时没有商品");
        // Touching the empty view retries the load; returning false leaves the touch unconsumed.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only retries when nothing is shown and no first-page load is in flight;
                    // mListAdapter exists by then because initData runs before any touch.
                    if (mListAdapter.getCount() == 0 && !mIsStart) {
                        mHandler.sendEmptyMessage(GET_LIST_DATA);
                    }
                }
                return false;
            }
        });

        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int postion, long arg3) {
                // The click position indexes mListItems directly, matching the order the adapter
                // shows.
                Product productGoods = mListItems.get(postion);

                Bundle bundle = new Bundle();
                bundle.putSerializable("product",productGoods);
                IntentUtil.startActivity(VASListActivity.this, VASProductDetailsActivity.class,bundle);
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Setting mIsStart before posting makes getRequestUrl request page 1 and
                // UPDATE_LIST replace the list; the guard drops pulls made while such a load is
                // pending.
                if (!mIsStart) {
                    Log.d(TAG, "onPullDownToRefresh");
                    mIsStart = true;
                    emptyView.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(GET_LIST_DATA);
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clearing mIsStart makes getRequestUrl advance the page when the list is
                // non-empty, and UPDATE_LIST appends the result.
                mIsStart = false;
                mHandler.sendEmptyMessage(GET_LIST_DATA);
            }
        });
        setLastUpdateTime();
        // When the fly-to-cart animation ends, the badge total is fetched again and the moving
        // icon is hidden.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                getShopCartTotal(PushApplication.getInstance().getUserId_2(), city);
                mAnimImageView.setVisibility(View.INVISIBLE);
            }
        });

        // Only the cart image is registered here; a tap on it opens the cart screen through
        // onClick.
        mShoppingCartImage.setOnClickListener(this);

    }

    private void initData(){

        // The city must be read before the first onResume check, which runs after onCreate.
        city = PushApplication.getInstance().getProperty("user.city");

        // The adapter gets mHandler so that it can post messages to this activity.
        mListAdapter = new VASProductListAdapter(this ,mHandler, mListItems);
        mListView.setAdapter(mListAdapter);

        mHandler.obtainMessage(GET_LIST_DATA).sendToTarget();
        mPullListView.doPullRefreshing(true, 0L);
        mIsStart = true;
    }

    @Override
    protected void onResume() {
        // Refreshes the badge each time the screen returns, for example after the cart screen
        // changed the cart, but only for a logged-in user with a known city.
        super.onResume();

        if (PushApplication.getInstance().isLogin() && !TextUtils.isEmpty(city)) {

            getShopCartTotal(PushApplication.getInstance().getUserId_2(), city);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Handled for a back view whose listener is set to this activity.
            case R.id.back_img:
                finish();
                break;

            case R.id.right_img:
                // 进入购物车
                IntentUtil.startActivity(VASListActivity.this, ShopCartActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 修改购物车数据(增加或者减少商品)
     * @param deptProduct
     * @param isAdded
     */
    private void modifyShopCartData(Product deptProduct, boolean isAdded) {

        // The product's count is sent as the cart quantity for that goods id; on success the count
        // is compared with minNumber to detect the first add and the last removal.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("cid", deptProduct.cid);
        params.put("sid", deptProduct.shopId);
        params.put("gid", deptProduct.id);
        params.put("num", deptProduct.count);
        params.put("user_id", PushApplication.getInstance().getUserId_2());
        client.get("http://api.shop.example/cart/save", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json = null;
                int code = 0;
                json = new String(arg2);
                Log.d(TAG, "json " + json);
                // Only an HTTP 200 with the server code 1001, the code this class treats as
                // success, leads to the animation and badge refresh; other codes are only logged.
                if (200 == arg0) {
                    code = JsonUtil.getStateFromShopServer(json);
                    if (1001 == code) {
                        if (isAdded) {
                            // 添加商品到购物车
                            // 播放动画效果
                            mAnimImageView.setVisibility(View.VISIBLE);
                            mAnimImageView.startAnimation(mAnimation);
                            // 只有第一次才去重新拉取购物车信息
                            if (deptProduct.count == deptProduct.minNumber) {
                                getShopCartTotal(PushApplication.getInstance().getUserId_2(),city);
                            }
                        } else {
                            // 从购物车移除表示该商品的数量减少
                            if (deptProduct.count == ((deptProduct.minNumber - 1))) {
                                getShopCartTotal(PushApplication.getInstance().getUserId_2(), city);
                            }
                        }

                    } else {
                        Log.d(TAG, "修改商品数量失败");
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // A network failure only shows a toast; the badge and the product count are left
                // as they are.
                AppToast.makeToast(VASListActivity.this, "网络异常，请稍后再试!");
            }
        });
    }

    /**
     * 请求促销商品
     * @param requestUrl
     */
    private void requestPromotionData(String requestUrl) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The callbacks do not touch the list themselves; they post a handler message, except for
        // unknown codes, which end the refresh here.
        client.get(requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json = null;
                int code = 0;
                json = new String(arg2);
                Log.d(TAG, "onSuccess " + json);
                if (200 == arg0) {
                    code = JsonUtil.getStateFromShopServer(json);
                    switch (code) {
                        case 1001:
                            // Data is passed as the raw JSON string and parsed by UPDATE_LIST;
                            // with no data, an empty adapter means the list is empty and a filled
                            // one means the last page was passed.
                            if (JsonUtil.isHaveData(json)) {
                                mHandler.obtainMessage(UPDATE_LIST, json).sendToTarget();
                            } else {
                                if (mListAdapter.getCount() == 0) {
                                    mHandler.sendEmptyMessage(NO_LIST_DATA);
                                } else {
                                    mHandler.sendEmptyMessage(NO_MORE_LIST_DATA);
                                }
                            }
                            break;
                        // Server code 504 is treated as an expired login and ends the activity
                        // through USER_TOKEN_TIMEOUT.
                        case 504:
                            mHandler.sendEmptyMessage(USER_TOKEN_TIMEOUT);
                            break;
                        // Any other server code stops both refresh indicators and clears mIsStart
                        // so that a later pull can load again.
                        default:
                            AppToast.makeToast(VASListActivity.this, "网络异常，请稍后再试!");
                            mPullListView.onPullDownRefreshComplete();
                            mPullListView.onPullUpRefreshComplete();
                            mIsStart = false;
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Log.e(TAG, "获取数据异常 ", arg3);
                // A transport failure is reported the same way as unparseable data, through
                // GET_LIST_DATA_FAILURE.
                mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
            }
        });

    }

    /**
     * 获取列表数据
     *
     * @param json
     * @return
     */
    private List<Product> getProductListByJson(String json) {
        // Returns null when "result" is missing or any field is absent or mistyped, which
        // UPDATE_LIST turns into GET_LIST_DATA_FAILURE; an empty "list" array gives an empty list.
        List<Product> list = new ArrayList<Product>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull("result")) {
                return null;
            } else {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // Updates the shared totalRecord with every page, before the products are read.
                totalRecord = resultObject.getInt("total");
                if (!resultObject.isNull("minfo")) {
                    // Shop information is taken only from page 1; if page 1 has no "minfo", any
                    // earlier shopObject stays in use.
                    if (mCurPageIndex == 1) {
                        shopObject = resultObject.getJSONObject("minfo");
                    }
                }
                JSONArray productArray = resultObject.getJSONArray("list");
                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject proObject = productArray.getJSONObject(i);
                    // Without shop information no product can be completed, so the whole page
                    // fails through the catch below and returns null.
                    if (shopObject == null) {
                        throw new JSONException("minfo is null");
                    }
                    Product product = new Product();
                    product.id = proObject.getInt("gid");
                    product.title = proObject.getString("name");
                    product.serviceArea = shopObject.getString("service_range");
                    // Both discountPrice and retailPrice are filled from "retail_price".
                    product.discountPrice = proObject.getDouble("retail_price");
                    product.retailPrice = proObject.getDouble("retail_price");
                    product.spec = proObject.getString("spec");
                    product.free_delivery_pirce = shopObject.getDouble("quota");
                    product.count = proObject.getInt("num");
                    product.minNumber = proObject.getInt("min_num");
                    product.shopCardId = proObject.getInt("cartid");
                    product.thumbUrl = proObject.getString("thumb");
                    product.imgUrl = proObject.getString("img");
                    product.detailsUrl = proObject.getString("infor");
                    // The fixed cid is sent with each cart save in modifyShopCartData.
                    product.cid = 99;
                    product.count = proObject.getInt("num");
                    product.shopCardId = proObject.getInt("cartid");
                    product.shopId = shopObject.getInt("sid");
                    product.shopName = shopObject.getString("alias");
                    product.freight = shopObject.getDouble("fee");
                    product.free_delivery_pirce = shopObject.getDouble("quota");
                    product.ladder_total = proObject.getInt("lader_total");
                    // Ladder fields are numbered from 1: with a "lader_total" of 2 the keys
                    // ladder1_num, ladder1_price, ladder2_num and ladder2_price are read into two
                    // Brackets in that order.
                    for (int j = 0; j < product.ladder_total; ++j) {
                        String numProp = "ladder" + (j + 1) + "_num";
                        String priceProp = "ladder" + (j + 1) + "_price";
                        Bracket bracket = new Bracket(proObject
                                .getInt(numProp),
                                proObject.getDouble(priceProp));
                        product.bracketList.add(bracket);
                    }
                    list.add(product);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSONException -- " + e.toString());
            return null;
        }
        return list;
    }

    /**
     * 获取用户购物车总数
     *
     * @param userId
     * @param city
     */
    private void getShopCartTotal(String userId, String city) {
        // The request always uses the current user id from PushApplication.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", PushApplication.getInstance()
                .getUserId_2());
        client.get("http://api.shop.example/cart/carttotal", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        String json = null;
                        int code = 0;
                        json = new String(arg2);
                        Log.d(TAG, "getShopCartTotal onSuccess " + json );
                        if (200 == arg0) {
                            code = JsonUtil
                                    .getStateFromShopServer(json);
                            switch (code) {
                                case 1001:
                                    goodsNum = JsonUtil
                                            .getShopCartTotal(json);
                                    // A positive total is shown as text on the badge; a total of 0
                                    // hides the badge.
                                    if (goodsNum > 0) {
                                        mGoodsNumTextView.setText(""
                                                + goodsNum);
                                        mGoodsNumTextView
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        mGoodsNumTextView.setVisibility(View.GONE);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Failures are ignored, so the badge keeps its last value.
                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {

                    }
                });
    }

    /**
     * Created during the activity's construction, so messages are handled on the main thread,
     * where the list and views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgResult = null;
            Log.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case GET_LIST_DATA:
                    // A user who is not logged in is treated like an expired login, which logs out
                    // and closes the screen.
                    if (!PushApplication.getInstance().isLogin()) {
                        sendEmptyMessage(USER_TOKEN_TIMEOUT);
                    } else {
                        // getRequestUrl changes mCurPageIndex, so it is called once per request.
                        String requestUrl = getRequestUrl(mIsStart);
                        requestPromotionData(requestUrl);
                    }
                    break;
                case UPDATE_LIST:
                    msgResult = (String) msg.obj;
                    List<Product> list = getProductListByJson(msgResult);
                    if (null != list) {
                        // A fresh load replaces all items; a next-page load keeps them and adds
                        // the new page at the end.
                        if (mIsStart) {
                            if (!mListItems.isEmpty()) {
                                mListItems.clear();
                            }
                            mListItems.addAll(list);
                        } else {
                            // When the adapter count equals the list size, inserting at that index
                            // is the same as appending at the end; otherwise the page is appended
                            // directly.
                            if (mListItems.size() == mListAdapter.getCount()) {
                                mListItems.addAll(mListAdapter.getCount(), list);
                            } else {
                                mListItems.addAll(list);
                            }
                        }

                        Log.d(TAG, "mListItems size = " +mListItems.size());

                        // Redraws the badge from the last fetched goodsNum, hiding it when that is
                        // 0.
                        mGoodsNumTextView.setText("" + goodsNum);
                        mGoodsNumTextView.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
                        mPullListView.setVisibility(View.VISIBLE);
                        mListAdapter.notifyDataSetChanged();
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        // For example, a total of 25 with 25 items shown ends paging, while a
                        // total of 0 keeps loading enabled.
                        if (mListAdapter.getCount() == totalRecord
                                && totalRecord != 0) {
                            mPullListView.setHasMoreData(false);
                        } else {
                            mPullListView.setHasMoreData(true);
                        }
                        setLastUpdateTime();
                        // Cleared after the page is shown, so the next scroll-triggered load asks
                        // for the following page.
                        mIsStart = false;
                    } else {
                        sendEmptyMessage(GET_LIST_DATA_FAILURE);
                    }
                    break;
                case NO_LIST_DATA:
                    // Items from an earlier load are cleared so that the empty view appears.
                    if (!mListItems.isEmpty()) {
                        mListItems.clear();
                    }
                    mListAdapter.notifyDataSetChanged();
                    mPullListView.setVisibility(View.VISIBLE);
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(false);
                    setLastUpdateTime();
                    mIsStart = false;
                    break;
                case NO_MORE_LIST_DATA:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    // Paging stays enabled unless the shown count has reached a non-zero total.
                    if (mListAdapter.getCount() == totalRecord
                            && totalRecord != 0) {
                        mPullListView.setHasMoreData(false);
                    } else {
                        mPullListView.setHasMoreData(true);
                    }
                    setLastUpdateTime();
                    break;
                case USER_TOKEN_TIMEOUT:
                    // Logs the user out and closes this screen, so no further list messages are
                    // acted on here.
                    AppToast.makeToast(VASListActivity.this, "登录超时，请您重新登陆!");
                    PushApplication.getInstance().logoutHaiUser(true);
                    finish();
                    break;
                case GET_LIST_DATA_FAILURE:
                    // After a failure paging is turned off and mIsStart cleared, so only a new
                    // pull-down or a tap on the empty view loads again.
                    AppToast.makeToast(VASListActivity.this, "获取数据超时，请稍后再试！");
                    mPullListView.setVisibility(View.VISIBLE);
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(false);
                    setLastUpdateTime();
                    mIsStart = false;
                    break;
                case ADD_TO_SHOPPING_CART:
                    // msg.obj must be a Product; the true flag marks an increase in the cart.
                    Product product = (Product) msg.obj;
                    modifyShopCartData(product, true);
                    break;
                case REDUCE_FROM_SHOPPING_CART:
                    Product product2 = (Product) msg.obj;
                    // The false flag marks a decrease, which only refetches the total when the
                    // product has left the cart.
                    modifyShopCartData(product2, false);
                    break;
                default:
                    break;
            }
        }

    };

    private String getRequestUrl(boolean isStart) {
        String url;
        // Example: with 10 items shown and isStart false, page 1 becomes 2; with an empty list or
        // isStart true, the page is reset to 1.
        if (mListItems.size() != 0 && !isStart) {
            mCurPageIndex += 1;
        } else {
            mCurPageIndex = 1;
        }
        url = "http://api.shop.example/increment/goodlist" + "?user_id="+PushApplication.getInstance()
                .getUserId_2() + "&page=" + mCurPageIndex;
        Log.d(TAG, "url -- " + url);
        return url;
    }
}
