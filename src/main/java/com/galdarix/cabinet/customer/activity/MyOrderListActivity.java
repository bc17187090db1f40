/*
 * Shows the signed-in user's order list, fetched over HTTP and parsed from JSON. Every change goes
 * through mHandler. GET_LIST_DATA builds the URL and starts an async request, the response
 * callback turns the server's state code into a message, and UPDATE_LIST parses the body into
 * Order objects, appends them and updates the adapter and the has-more flag. Pull-refresh and
 * load-more are disabled, so the only reload path is touching the empty view while the adapter is
 * empty. initView must run before initData, because initData sets the adapter on the list view
 * that initView found.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.adapter.MyOrderListAdapter;
import com.galdarix.cabinet.customer.entity.Order;
import com.galdarix.cabinet.customer.entity.Product;
import com.galdarix.cabinet.customer.util.JsonUtil;
import com.galdarix.common.activity.BaseListActivity;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.widget.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseListActivity implements View.OnClickListener
{
    private static final String TAG = "ShopCartActivity";
    /**
     * Message codes for mHandler, each one more than the last, starting at 1001.
     */
    private static final int GET_LIST_DATA = 1001;
    private static final int UPDATE_LIST = GET_LIST_DATA + 1;
    private static final int NO_LIST_DATA = UPDATE_LIST + 1; //已请求数据为0条
    private static final int USER_TOKEN_TIMEOUT = NO_LIST_DATA + 1;
    private static final int GET_LIST_DATA_FAILURE = USER_TOKEN_TIMEOUT + 1;
    private static final int NO_MORE_LIST_DATA = GET_LIST_DATA_FAILURE + 1;
    public static final int REFRESH_VIEW = NO_MORE_LIST_DATA + 1;

    private List<Order> mListItems;
    private MyOrderListAdapter mListAdapter;
    /**
     * When true, getRequestUrl resets to the first page; UPDATE_LIST sets it back to false after a
     * successful append.
     */
    private boolean mIsStart = false;
    /**
     * 1-based page counter moved by getRequestUrl.
     */
    private int mCurPageIndex = 1;
    private static final int pageSize = 10;
    /**
     * Static, so the last parsed total is shared by all instances and outlives the activity; 0
     * means no total is known yet.
     */
    private static int totalRecord = 0;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread; list and adapter changes posted from the HTTP callbacks therefore run on the UI
     * thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override public void handleMessage(Message msg)
        {
            Log.d(TAG, "msg.what = " + msg.what);
            switch (msg.what)
            {
                case GET_LIST_DATA:
                    String url = getRequestUrl(mIsStart);
                    requestOrderListData(url);
                    break;
                case UPDATE_LIST:
                    String json = (String) msg.obj;
                    // A null result (missing or null "result") leaves the list untouched. A JSON
                    // error yields an empty or partial list instead, which still takes the update
                    // path.
                    List<Order> list = getOrderListByJson(json);
                    if (list != null)
                    {
                        mListItems.addAll(list);
                        mListAdapter.notifyDataSetChanged();
                        Log.d(TAG, "mListItems size = " + mListItems.size());
                        mPullListView.setVisibility(View.VISIBLE);

                        // Example: total 25 with pages of 10, 10 and 5 gives a count of 25 after
                        // the third append, so has-more turns off; a total of 0 always keeps it
                        // on.
                        if ((mListAdapter.getCount() == totalRecord) && (totalRecord != 0))
                        {
                            mPullListView.setHasMoreData(false);
                        }
                        else
                        {
                            mPullListView.setHasMoreData(true);
                        }

                        refreshView();
                        setLastUpdateTime();
                        // Cleared so the next GET_LIST_DATA advances the page instead of
                        // restarting.
                        mIsStart = false;
                    }
                    break;
                case NO_LIST_DATA:
                    // Only sent when the adapter is already empty, so the clear is a guard;
                    // notifyDataSetChanged keeps the empty view in step.
                    if (!mListItems.isEmpty())
                    {
                        mListItems.clear();
                    }
                    mListAdapter.notifyDataSetChanged();
                    break;
                case GET_LIST_DATA_FAILURE:
                    AppToast.makeToast(MyOrderListActivity.this, "获取数据超时，请稍后再试！");
                    mPullListView.setVisibility(View.VISIBLE);
                    break;
                // Public code, but refreshView has an empty body here.
                case REFRESH_VIEW:
                    refreshView();
                default:
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);

        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView()
    {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText("我的订单");
        mBackBtn = (ImageView) findViewById(R.id.back_img);
        mBackBtn.setVisibility(View.VISIBLE);
        mPullListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);

        // All three triggers are off, so the list never asks for more pages on its own.
        mPullListView.setPullRefreshEnabled(false);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        // initData assigns a new ArrayList to this field and gives that list to the adapter; that
        // is the list UPDATE_LIST appends to.
        mListItems = new LinkedList<Order>();
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.app_bg));
        mListView.setDividerHeight(20);
        mListView.setCacheColorHint(Color.TRANSPARENT);

        // A touch-down on this view refetches only while the adapter is empty. Returning false
        // lets the touch carry on to other handlers.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.reload_layout, null);
        emptyView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (mListAdapter.getCount() == 0)
                    {
                        mHandler.sendEmptyMessage(GET_LIST_DATA);
                    }
                }

                return false;
            }
        });
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        // The empty view was added to the list's parent first, because ListView only shows an
        // empty view that is in the view hierarchy.
        mListView.setEmptyView(emptyView);
        setLastUpdateTime();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        mListItems = new ArrayList<Order>();
        mListAdapter = new MyOrderListAdapter(this, mListItems);
        mListView.setAdapter(mListAdapter);

        // Posted rather than called directly, so the first request starts after onCreate returns.
        mHandler.sendEmptyMessage(GET_LIST_DATA);
    }

    @Override protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    public void refreshView()
    {

    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * 请求呼啦啦订单列表数据。
     */
    private void requestOrderListData(String url)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler()
        {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
                String responseString = new String(responseBody);
                Log.d(TAG, "onSuccess " + responseString);
                if (HttpStatus.SC_OK == statusCode)
                {
                    // These are the server's state codes: 1001 carries page data, 201 means no
                    // data, and 504 means the token expired. Any other code counts as failure.
                    // Server code 1001 is unrelated to the GET_LIST_DATA constant that has the
                    // same value.
                    switch (JsonUtil.getStateFromShopServer(responseString))
                    {
                        case 1001:
                            mHandler.obtainMessage(UPDATE_LIST, responseString).sendToTarget();
                            break;
                        // The adapter count decides the message: an empty list gets NO_LIST_DATA,
                        // while an existing list gets NO_MORE_LIST_DATA.
                        case 201:
                            if (mListAdapter.getCount() == 0)
                            {
                                mHandler.sendEmptyMessage(NO_LIST_DATA);
                            }
                            else
                            {
                                mHandler.sendEmptyMessage(NO_MORE_LIST_DATA);
                            }
                            break;
                        case 504:
                            // 用户token过期
                            mHandler.sendEmptyMessage(USER_TOKEN_TIMEOUT);
                            break;
                        default:
                            mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
                            break;
                    }
                }
                else
                {
                    mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
                }
            }

            // Network errors and non-2xx statuses arrive here and show the same timeout toast as a
            // bad state code.
            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
            }
        });
    }

    /**
     * 从json数据中获取订单列表数据
     */
    private List<Order> getOrderListByJson(String json)
    {
        List<Order> list = new ArrayList<Order>();
        try
        {
            JSONObject jsonObject = new JSONObject(json);

            // Returns null when "result" is missing or JSON null. If "result" is not an object,
            // getJSONObject throws and the empty list is returned from the catch.
            if ((jsonObject.isNull("result")) || (TextUtils.isEmpty(jsonObject.getJSONObject("result").toString())))
            {
                return null;
            }

            JSONObject orderJsonObj = jsonObject.getJSONObject("result");
            // The total across all pages; UPDATE_LIST compares it with the adapter count to decide
            // whether more data exists.
            totalRecord = orderJsonObj.getInt("total");

            JSONArray ordersJsonArray = orderJsonObj.getJSONArray("list");
            // A missing key in any order or product throws and stops parsing. Orders finished
            // before that stay in the list, so a partial list can be returned.
            for (int i = 0; i < ordersJsonArray.length(); i++)
            {
                JSONObject orderObject = ordersJsonArray.getJSONObject(i);
                Order order = new Order();
                order.totalPrice = orderObject.getDouble("totalAmount");
                order.time = orderObject.getString("time");

                List<Product> productList = new ArrayList<>();
                JSONArray productArray = orderObject.getJSONArray("goodlist");
                for (int j = 0; j < productArray.length(); j++)
                {
                    JSONObject productObject = productArray.getJSONObject(j);
                    Product product = new Product();
                    product.id = productObject.getInt("gid");
                    product.title = productObject.getString("name");
                    // The service area is a fixed text, both prices come from the same "price"
                    // field, and every product starts checked.
                    product.serviceArea = "北京市区五环内";
                    product.discountPrice = productObject.getDouble("price");
                    product.retailPrice = productObject.getDouble("price");
                    // The thumbnail URL is the server's image file name appended to a fixed upload
                    // path.
                    product.thumbUrl = "http://shop.example/food/Public/Uploads/Good/" + productObject.getString("img");
                    product.isChecked = true;
                    product.count = productObject.getInt("num");
                    productList.add(product);
                }

                order.dataList = productList;
                list.add(order);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e(TAG, "JSONException -- " + e.toString());
        }

        return list;
    }

    /**
     * 获取请求订单列表数据的url
     */
    private String getRequestUrl(boolean isStart)
    {
        // Example: with 10 items loaded and isStart false, the index goes from 1 to 2; with an
        // empty list or isStart true, it resets to 1.
        if(mListItems.size() != 0 && !isStart)
        {
            mCurPageIndex++;
        }
        else
        {
            mCurPageIndex = 1;
        }

        // user_id is the mobile number of the user held by the PushApplication singleton.
        String baseURL = "http://shop.example/food/api.php?m=Order&a=orderlist"
                + "&user_id="+ PushApplication.getInstance().getHaiUser().mobile;

        Log.d(TAG, "url -- " + baseURL);

        return baseURL;
    }
}
