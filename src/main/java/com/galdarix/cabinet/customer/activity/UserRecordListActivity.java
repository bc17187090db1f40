/*
 * Shows the user's pickup records in a two-page tab pager under a banner and a row of action
 * buttons. On creation it posts two messages to its own handler, which then fetch the steward
 * phone number and the banner list over HTTP. Their callbacks fill the stewardPhone field and show
 * or hide the banner. The order_state intent extra picks the starting tab on each resume and is
 * dropped once the user changes page. The call-steward button reads stewardPhone to choose which
 * number the call dialog offers.
 */
package com.galdarix.cabinet.customer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import cn.pelteno.common.qujian.adapter.MyFragmentPagerAdapter;
import cn.pelteno.common.qujian.activity.FragmentDetailsActivity;
import cn.pelteno.common.qujian.base.BaseFragmentActivity;
import cn.pelteno.common.qujian.entity.BoxBannerData;
import cn.pelteno.common.qujian.fragment.HasRecordListFragment;
import cn.pelteno.common.qujian.fragment.UnRecordListFragment;
import cn.pelteno.common.qujian.utils.SPUtil;
import cn.pelteno.common.qujian.views.BoxBannerShowView;
import com.galdarix.cabinet.customer.view.CommonDialog;
import cn.pelteno.common.qujian.views.LineTabIndicator;
import cn.pelteno.common.qujian.utils.IntentUtil;
import com.galdarix.common.util.Utils;
import cn.pelteno.common.qujian.code.CaptureCodeActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的快递记录Activity
 */
public class UserRecordListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * 获取管家电话
     */
    private static final int GET_BOX_PHONE = 1001;
    /**
     * 获取轮播图
     */
    private static final int GET_BOX_BANNER = 1002;

    /**
     * Reset to false on every destroy; within this class nothing else writes or reads it.
     */
    public static boolean isUpdate = false;

    private BoxBannerShowView mBannerShowView;

    /**
     * Order matters: index 0 is the first tab and index 1 the second, matching the label array and
     * the order_state values 0 and 1.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @BindView(R.id.iv_title_help)
    ImageView iv_title_help;
    @BindView(R.id.iv_title_scan)
    ImageView iv_title_scan;

    @BindView(R.id.line_tab_indicator)
    LineTabIndicator mLineTabIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.user_send_express)
    LinearLayout userSendExpress;
    @BindView(R.id.user_query_express)
    LinearLayout userQueryExpress;
    @BindView(R.id.user_call_steward)
    LinearLayout userCallSteward;

    /**
     * The default constructor binds the handler to the looper of the thread that builds the
     * activity, so both fetches start on that thread after onCreate has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the network requests when the activity is already closing by the time the
            // queued message is handled.
            if (!isFinishing()) {
                switch (msg.what) {
                    case GET_BOX_PHONE:
                        getBoxManPhone();
                        break;
                    case GET_BOX_BANNER:
                        getBoxBanner();
                        break;
                }
            }
        }
    };

    CharSequence[] mLabels;

    public UserRecordListActivity() {
        mFragments.add(new UnRecordListFragment());
        mFragments.add(new HasRecordListFragment());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted rather than called directly, so the requests start only after onCreate, and with
        // it view setup, has finished.
        mHandler.sendEmptyMessage(GET_BOX_PHONE);
        mHandler.sendEmptyMessage(GET_BOX_BANNER);
    }

    @Override
    public void initView() {
        super.initView();
        spUtil = new SPUtil(this);
        mTitleText.setText("快递取件");
        mBackBtn.setVisibility(View.VISIBLE);
        // The label array gives the tab titles by position and needs an entry for each of the two
        // fragments.
        mLabels = getResources().getTextArray(R.array.record_title_bar_labels);
        // With only two pages, a limit of 1 keeps both fragments alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments,
                mLabels));
        mLineTabIndicator.setViewPager(mViewPager);
        mLineTabIndicator.setOnPageChangeListener(this);
        mBannerShowView = (BoxBannerShowView) findViewById(R.id.slideshowView);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent lets the following onResume read the new order_state instead
        // of the one from first launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing extra gives -1, which matches no case and leaves the current tab as it is.
        int orderState = getIntent().getIntExtra("order_state", -1);
        switch (orderState) {
            case 0:
                mLineTabIndicator.setCurrentItem(0);
                break;
            case 1:
                mLineTabIndicator.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isUpdate = false;
    }

    @OnClick({R.id.user_send_express, R.id.user_query_express, R.id.user_call_steward,
            R.id.iv_title_scan, R.id.iv_title_help})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_title_help:
                Intent mIntent = new Intent(this, HWebViewActivity.class);
                mIntent.putExtra("WEBVIEW_URL", "http://m.shop.example/h5/pages/shopstatic/helpGuide/helpGuide.html");
                startActivity(mIntent);
                break;
            case R.id.user_send_express:
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_details", 1);
                IntentUtil.startActivity(UserRecordListActivity.this,
                        FragmentDetailsActivity.class, bundle);
                break;
            case R.id.user_query_express:
                Intent mIntent2 = new Intent(this, HWebViewActivity.class);
                mIntent2.putExtra("WEBVIEW_URL", "http://m.kuaidi100.com");
                startActivity(mIntent2);
                break;
            case R.id.user_call_steward:
                // stewardPhone stays empty until the asynchronous lookup succeeds with non-null
                // data, so an early tap, a failed request or a null result all show the fallback
                // message and number.
                if (TextUtils.isEmpty(stewardPhone)) {
                    showNoticeDialog("当前小区暂没有柜管家支持，需要帮助可以呼叫客服", "4001234567");
                } else {
                    showNoticeDialog("确认呼叫柜管家", stewardPhone);
                }
                break;
            case R.id.iv_title_scan:
                Bundle pram = new Bundle();
                pram.putString("type", "HomeFragment");
                IntentUtil.startActivity(UserRecordListActivity.this,
                        CaptureCodeActivity.class, pram);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dropping the extra stops a later onResume from pulling the user back. For example,
        // opened with order_state 1, swiping to page 0 removes it, so the next resume stays on
        // page 0.
        getIntent().removeExtra("order_state");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 获取轮播图
     */
    public void getBoxBanner() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.put("appVersion", Utils.getVersionNumber(this));// 版本号
        rp.put("bannerType", "3");
        rp.put("client", "android");
        client.get("http://console.shop.example/api/appHome/appBanner", rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                BoxBannerData bannerData = JSON.parseObject(json, BoxBannerData.class);
                // Three outcomes: null data or an empty list hides the banner, and at least one
                // entry shows it.
                if (null == bannerData.getData()) {
                    mBannerShowView.setVisibility(View.GONE);
                } else if (bannerData.getData().size() > 0) {
                    mBannerShowView.setVisibility(View.VISIBLE);
                    // The raw response JSON is stored under this key before the view refreshes.
                    spUtil.save("SP_BOX_SLIDE_CATCH", json);
                    mBannerShowView.refreshView();
                } else {
                    mBannerShowView.setVisibility(View.GONE);
                }
            }

            // On failure the banner keeps whatever visibility it already had.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Empty means no steward number is known, and the call-steward click tests for exactly that.
     */
    private String stewardPhone = "";

    private void getBoxManPhone() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so 10 seconds.
        client.setTimeout(10000);
        RequestParams rp = new RequestParams();
        rp.put("phone", LeJiaApplication.getInstance().getMobile());
        rp.put("token", LeJiaApplication.getInstance().getGuiziToken());
        String[] latLong = LeJiaApplication.getInstance().getLatlong();
        // The location array holds latitude at index 0 and longitude at index 1; with no location
        // both are sent as empty strings.
        rp.put("longitude", latLong == null ? "" : LeJiaApplication.getInstance().getLatlong()[1]);
        rp.put("latitude", latLong == null ? "" : LeJiaApplication.getInstance().getLatlong()[0]);
        client.post("http://app.shop.example/guizi-app-jiqimao/haier/order/getGuiAdminPhone.json", rp,
                new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String str = new String(responseBody);
                    try {
                        JSONObject jb = new JSONObject(str);
                        // isNull is true both for a missing key and for an explicit JSON null, and
                        // either case clears the number.
                        if (!jb.isNull("data")) {
                            stewardPhone = jb.optString("data");
                        } else {
                            stewardPhone = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failed request clears the number, so the click falls back to the default
                // message.
                stewardPhone = "";
            }
        });
    }

    private void showNoticeDialog(String title, final String phone) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.show();
        commonDialog.setDialogTitle(title);
        commonDialog.setDialogMessage(phone);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setRightText("呼叫");
        commonDialog.setLeftText("取消");
        commonDialog.setBtnRightClick(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Runtime permission checks apply only from API 23 on. Below that, CALL_PHONE
                // granted at install is enough.
                if ((Build.VERSION.SDK_INT >= 23) && (ActivityCompat.checkSelfPermission(UserRecordListActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(UserRecordListActivity.this, new String[]{Manifest
                            .permission.CALL_PHONE}, 1);
                    // Returns without dismissing, so the dialog stays open and the user can tap
                    // again once the permission is granted.
                    return;
                }
                // ACTION_CALL starts dialing right away rather than opening the dialer, which is
                // why CALL_PHONE is checked first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
                commonDialog.dismiss();
            }
        });
    }
}
