/*
 * Fetches the home screen's module data, hot-product pages and nearby court list over HTTP, and
 * turns the replies into HomeTypeListener calls, a product list, or numbered messages on the
 * caller's Handler. Each request callback stops the SwipeRefreshLayout spinner and reports through
 * mHandler, so whoever owns the handler decides when to pass the JSON carried in a message to
 * getHomeListByJson or getProductListByJson. Home and product replies are compared with copies
 * saved in SPUtil, so an unchanged body gets a different message code from a new one. getCourtData
 * and showLocationDialog cast mContext to Activity, so the model must be built with an Activity
 * for them.
 */
package com.galdarix.cabinet.customer.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSON;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.HomeEntity;
import com.galdarix.cabinet.customer.entity.HomeResult;
import com.galdarix.cabinet.customer.entity.HomeResultNews;
import com.galdarix.cabinet.customer.entity.HomeResultService;
import com.galdarix.cabinet.customer.entity.Product;
import com.galdarix.cabinet.customer.event.TotalEvent;
import com.galdarix.cabinet.customer.event.onLoadFinishEvent;
import com.galdarix.cabinet.customer.interfaces.HomeTypeListener;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.JsonUtil;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.common.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel {
    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Handler mHandler;
    private SPUtil mSpUtil;
    /**
     * Receives every home plate parsed by getHomeListByJson.
     */
    public HomeTypeListener mListener;

    public HomeModel(Context context, SwipeRefreshLayout refreshLayout, SPUtil spUtil, Handler handler, HomeTypeListener listener) {
        mContext = context;
        mSwipeRefreshLayout = refreshLayout;
        mSpUtil = spUtil;
        mHandler = handler;
        mListener = listener;
    }

    /**
     * 请求首页数据
     *
     * @param districtCode 区县编号
     */
    public void requestData(int districtCode) {
        // Each call builds its own client, so overlapping refreshes run as separate requests.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("area", LeJiaApplication.getInstance().getCity());
        // courtId is always sent as 0 here; only area and districtCode vary.
        params.put("courtId", 0);
        params.put("districtCode", districtCode);
        client.post("http://console.homeshop.example/api/appHome/moduleData", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A non-200 status sends no message; only the spinner is stopped.
                if (200 == statusCode) {
                    final String json = new String(body);
                    // Only states 1001 and 2001 are acted on; any other state leaves the handler
                    // without a message.
                    switch (JsonUtil.getHomeFromServer(json)) {
                        case 1001:
                            String temp = mSpUtil.getString("SP_HOME_CATCH", "");
                            // Example: the cache holds body A; if the reply is A again, 1005 goes
                            // out and nothing is saved; if it is B, B replaces A and 1003 carries
                            // B.
                            if (temp.equals(json)) {
                                mHandler.obtainMessage(1005, json).sendToTarget();
                            } else {
                                mSpUtil.save("SP_HOME_CATCH", json);
                                mHandler.obtainMessage(1003, json).sendToTarget();
                            }
                            break;
                        case 2001:
                            mHandler.sendEmptyMessage(1006);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Network or server failure reports the same code 1006 as a 2001 state.
                mHandler.sendEmptyMessage(1006);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the spinner ends up off whichever path ran.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取商品数据
     *
     * @param mCurPageIndex 页码
     */
    public void requestProductData(final int mCurPageIndex) {
        String requestUrl = "http://api.homeshop.example/v4/index.php?act=activity&op=getljhotlist";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("page", mCurPageIndex);
        // The mobile value kept by the application is sent as member_id.
        params.put("member_id", LeJiaApplication.getInstance().getMobile());
        params.put("city", LeJiaApplication.getInstance().getCity());
        client.post(requestUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (200 == statusCode) {
                    final String json = new String(body);
                    switch (JsonUtil.getStateFromShopServer(json)) {
                        case 1001:
                            String temp = mSpUtil.getString("SP_HOME_PRODUCT_CATCH", "");
                            // The comparison is always against the saved page-1 body, so any page
                            // whose reply equals it is reported as 1004.
                            if (temp.equals(json)) {
                                mHandler.obtainMessage(1004, json).sendToTarget();
                            } else {
                                // Only the first page is cached; later pages are passed on with
                                // 1008 but never saved.
                                if (mCurPageIndex == 1) {
                                    mSpUtil.save("SP_HOME_PRODUCT_CATCH", json);
                                }
                                mHandler.obtainMessage(1008, json).sendToTarget();
                            }
                            break;
                        case 2001:
                            mHandler.sendEmptyMessage(1006);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
                mHandler.sendEmptyMessage(1006);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Splits home JSON into plates and hands each to the listener in a fixed order: banner, icon,
     * news, activity, service, specialty, subject, then the three ad slots. Null input does
     * nothing at all.
     */
    public void getHomeListByJson(String json) {
        try {
            if (json != null) {
                HomeEntity homeEntityNew = JSON.parseObject(json, HomeEntity.class);
                String data = homeEntityNew.getData();
                // data is itself a JSON string; if it is not an object, JSONObject throws and the
                // outer catch sends 1006 before any listener call.
                JSONObject jsonObject = new JSONObject(data);
                // Each plate has its own try, so one malformed plate skips only its own listener
                // call and the rest still run.
                try {
                    HomeResult bannerResult = JSON.parseObject(jsonObject.optString("bannerPlate"), HomeResult.class);
                    mListener.InitTypeBanner(bannerResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeResult iconResult = JSON.parseObject(jsonObject.optString("iconPlate"), HomeResult.class);
                    mListener.InitTypeIcon(iconResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeResultNews newsResult = JSON.parseObject(jsonObject.optString("newsPlate"), HomeResultNews.class);
                    mListener.InitTypeNews(newsResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeResult actResult = JSON.parseObject(jsonObject.optString("activityPlate"), HomeResult.class);
                    mListener.InitTypeAct(actResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeResultService serviceResut = JSON.parseObject(jsonObject.optString("servicePlate"), HomeResultService.class);
                    mListener.InitTypeService(serviceResut);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeResult speResult = JSON.parseObject(jsonObject.optString("specialtyPlate"), HomeResult.class);
                    // The specialty plate is delivered through InitTypeRace.
                    mListener.InitTypeRace(speResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeResult subjectResult = JSON.parseObject(jsonObject.optString("subjectPlate"), HomeResult.class);
                    mListener.InitTypeSub(subjectResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ad slots differ from the plates above: the listener is called for every slot
                // even when parsing fails, then with null, using index 0 for top, 1 for centre and
                // 2 for bottom.
                HomeResult topAd = null;
                try {
                    topAd = JSON.parseObject(jsonObject.optString("operatingTopPlate"), HomeResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mListener.InitTypeAd(0, topAd);
                HomeResult centerAd = null;
                try {
                    centerAd = JSON.parseObject(jsonObject.optString("operatingCenterPlate"), HomeResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mListener.InitTypeAd(1, centerAd);
                HomeResult bottomAd = null;
                try {
                    bottomAd = JSON.parseObject(jsonObject.optString("operatingBottomPlate"), HomeResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mListener.InitTypeAd(2, bottomAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1006);
        }
    }

    /**
     * Reads result.list from the shop reply into Product objects; a missing result or list, or a
     * non-object entry, throws JSONException, which is logged, and the list built so far is
     * returned, possibly empty.
     */
    public List<Product> getProductListByJson(String json) {
        List<Product> productList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("result");
            // The page count is posted before the list is read, so subscribers get it even if list
            // parsing then fails; a missing page_count posts 0.
            EventBus.getDefault().post(new TotalEvent(jsonObject.optInt("page_count")));
            JSONArray array = jsonObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Product product = new Product();
                // The opt getters fill absent fields with defaults: 0 for ints, NaN for doubles
                // and an empty string for strings.
                product.id = object.optInt("goods_id");
                product.title = object.optString("goods_name");
                product.discountPrice = object.optDouble("goods_price");
                product.retailPrice = object.optDouble("goods_marketprice");
                product.thumbUrl = object.optString("goods_image");
                product.count = object.optInt("cart_num");
                product.shopCardId = object.optInt("cart_id");
                product.spec = object.optString("goods_guige");
                product.goods_storage = object.optInt("goods_storage");
                product.good_url = object.optString("good_url");
                product.activity_name = object.optString("activity_name");
                productList.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productList;
    }

    /**
     * Posts a JSON body to the nearby-courts service and sends the raw reply as message 1011, or
     * 1010 on any non-200 status or failure.
     */
    public void getCourtData(double lng, double lat, String districtCode, String keyWord) {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity se = null;
        JSONObject params = new JSONObject();
        try {
            params.put("token", "YOUR_API_TOKEN");
            params.put("method", "GetAroundCourtsList");
            params.put("version", Utils.getVersion(mContext));
            // A zero coordinate is treated as absent, so a longitude or latitude of exactly 0 is
            // never sent.
            if (0 != lng) params.put("poiLng", lng);
            if (0 != lat) params.put("poiLat", lat);
            // The district is sent only when non-empty; the keyword is always URL-encoded and put.
            if (!TextUtils.isEmpty(districtCode)) params.put("districtCode", URLEncoder.encode(districtCode));
            params.put("keyWords", URLEncoder.encode(keyWord));
            // Paging is fixed at offset 1, length 10.
            params.put("offset", 1);
            params.put("length", 10);
            se = new StringEntity(params.toString());
        } catch (Exception e) {
            // If any put or the entity constructor throws, se keeps its null value and is passed
            // to post as it is.
            e.printStackTrace();
        }
        client.post(mContext, "http://xapi.homeshop.example:6006/api/GetAroundCourtsList.json", se, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is skipped when the activity is already finishing, since
                // showing a dialog there has no window to attach to.
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // The dialog is stopped before reporting on both success and failure.
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String json = new String(body);
                    mHandler.obtainMessage(1011, json).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(1010);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(1010);
            }
        });
    }

    /**
     * Disables the pull gesture while loading so a second pull cannot start another refresh.
     */
    public void setSwipeRefreshLoadingState() {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Reverses setSwipeRefreshLoadingState; both do nothing when no layout was given.
     */
    public void setSwipeRefreshLoadedState() {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Restores the refresh layout first, then tells EventBus subscribers that loading has
     * finished.
     */
    public void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        EventBus.getDefault().post(new onLoadFinishEvent());
    }

    /**
     * position is passed as an animation resource id; 0 means no animation and returns without
     * touching the view.
     */
    public void animate(View view, final int position) {
        if (position != 0) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), position);
            view.startAnimation(animation);
        }
    }

    /**
     * Asks the user to turn on location; OK opens the system location settings and Cancel only
     * closes the dialog.
     */
    public void showLocationDialog() {
        DialogHelper.showDialog(mContext, "设置", "下次再说", "提示", "需要开启定位服务，请到设置内打开定位服务", new DialogHelper.OnOkClickListener() {

                    @Override
                    public void onOkClick() {
                        // If the location settings screen cannot be opened, the general settings
                        // screen is opened instead; both use request code 0, and the dialog is
                        // dismissed either way.
                        try {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, 0);
                        }
                        DialogHelper.dissmissDialog();
                    }
                }
                , new DialogHelper.OnCancelClickListener() {

                    @Override
                    public void onCancelClick() {
                        DialogHelper.dissmissDialog();
                    }
                });
    }


}
