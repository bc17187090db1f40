/*
 * Runs the parcel-pickup screen: a two-page pager of record lists under a sticky header with a
 * banner, plus title and shortcut buttons that open scanning, sending, searching and a help sheet.
 * On creation it posts two request codes to its own Handler, which turns them into RecordModel
 * calls. RecordModel is built with that same Handler, and the public result codes handled there
 * update stewardPhone or the banner. The help sheet reads stewardPhone when it opens and falls
 * back to customerPhone. Its fault button loads the user's work orders and picks between a tip
 * dialog and the fault form.
 */
package com.galdarix.cabinet.customer.activity;

import android.Manifest;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.MyFragmentPagerAdapter;
import com.galdarix.cabinet.customer.base.BaseFragmentActivity;
import com.galdarix.cabinet.customer.base.BaseRecordFragment;
import com.galdarix.cabinet.customer.entity.BoxBannerData;
import com.galdarix.cabinet.customer.fault.FaultActivity;
import com.galdarix.cabinet.customer.fault.FaultListActivity;
import com.galdarix.cabinet.customer.fault.WorkOrderModel;
import com.galdarix.cabinet.customer.fragment.HasRecordListFragment;
import com.galdarix.cabinet.customer.fragment.UnRecordListFragment;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.GetWorkOrdersRequest;
import com.galdarix.cabinet.customer.http.entity.GetWorkOrdersResponse;
import com.galdarix.cabinet.customer.models.RecordModel;
import com.galdarix.cabinet.customer.utils.AmapLocationManager;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.LogUtil;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.cabinet.customer.utils.ToolUtils;
import com.galdarix.cabinet.customer.view.BoxBannerShowView;
import com.galdarix.cabinet.customer.view.LineTabIndicator;
import com.galdarix.cabinet.customer.view.StickyNavLayout;
import com.galdarix.common.util.IntentUtil;
import com.galdarix.qr.code.CaptureCodeActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递取件，底部粘性滑动
 */
public class UserRecordActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * The three public codes are handled in mHandler as results; the private codes 1001 and 1004
     * are requests that mHandler turns into RecordModel calls.
     */
    public static final int GET_BOX_PHONE_SUCCEED = 1002;//获取柜管家电话成功
    public static final int GET_BOX_PHONE_FINAL = 1003;
    public static final int GET_BOX_BANNER_SUCCEED = 1005;
    /**
     * Static, so it outlives any one instance; this class only resets it to false in onDestroy.
     */
    public static boolean isUpdate = false;
    private static final int GET_BOX_PHONE = 1001;//获取柜管家电话
    private static final int GET_BOX_BANNER = 1004; //广告轮播图
    @BindView(R.id.id_stickynavlayout_indicator)
    LineTabIndicator mLineTabIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.sticky_layout)
    StickyNavLayout mStickyNavLayout;
    @BindView(R.id.iv_title_help)
    ImageView iv_title_help;
    @BindView(R.id.iv_title_scan)
    ImageView iv_title_scan;

    private Dialog mSetHeadDialog;
    /**
     * Tab titles from a resource array; the adapter pairs them by position with mFragments, so
     * both must stay in the same order.
     */
    CharSequence[] mLabels;
    private BoxBannerShowView mBannerShowView;

    @BindView(R.id.user_call_steward)
    LinearLayout userCallSteward;
    @BindView(R.id.user_query_express)
    LinearLayout userQueryExpress;
    @BindView(R.id.user_send_express)
    LinearLayout userSendExpress;

    private RecordModel recordModel = null;
    /**
     * Index 0 is the unrecorded list and index 1 the recorded list; these positions match the
     * order_state values 0 and 1 read in onResume.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Empty means no steward number is known; mHandler writes it, and callNumber and
     * showBottomDialog read it each time they run.
     */
    private String stewardPhone = "";
    private String customerPhone = "400-000-0000";

    /**
     * Filling the list in the constructor means it is ready before any lifecycle callback builds
     * the adapter from it.
     */
    public UserRecordActivity() {
        mFragments.add(new UnRecordListFragment());
        mFragments.add(new HasRecordListFragment());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler was created with the activity on the main thread, so both messages run on a
        // later loop pass, after onCreate returns and recordModel is set.
        recordModel = new RecordModel(this, mHandler);
        mHandler.sendEmptyMessage(GET_BOX_PHONE);
        mHandler.sendEmptyMessage(GET_BOX_BANNER);
    }

    @Override
    public void initView() {
        super.initView();
        // spUtil is the inherited field that the banner result later uses to cache the raw banner
        // JSON.
        spUtil = new SPUtil(this);
        mTitleText.setText("快递取件");
        mBackBtn.setVisibility(View.VISIBLE);
        mLabels = getResources().getTextArray(R.array.record_title_bar_labels);
        // With two pages and a limit of 1, both list fragments stay alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mLabels));
        mLineTabIndicator.setViewPager(mViewPager);
        mLineTabIndicator.setOnPageChangeListener(this);
        mBannerShowView = (BoxBannerShowView) findViewById(R.id.slideshowView);
        // The sticky layout reports whether pull-to-refresh may run, and every page gets the same
        // flag; each fragment must extend BaseRecordFragment or the cast throws.
        mStickyNavLayout.setOnRefreshEnableListener(new StickyNavLayout.RefreshEnableListener() {
            @Override
            public void onRefreshEnable(boolean refreshEnable) {
                for (int i = 0; i < mFragments.size(); i++) {
                    ((BaseRecordFragment) mFragments.get(i)).setSwipeRefreshLayoutEnable(refreshEnable);
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read order_state from the newest launch, not from the
        // first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to -1, so a missing extra leaves the tab unchanged; for example order_state 1
        // selects the second tab, and any value other than 0 or 1 is ignored.
        int orderState = getIntent().getIntExtra("order_state", -1);
        switch (orderState) {
            case 0:
                mLineTabIndicator.setCurrentItem(0);
                break;
            case 1:
                mLineTabIndicator.setCurrentItem(1);
                break;
        }

        // The dialog receives the current GPS on/off state from the location manager.
        if (LeJiaApplication.getInstance().isFirstRecordList()) {
            ToolUtils.ShowCheckBoxDialog(this, AmapLocationManager.getInstance().getGpsIsOpen(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isUpdate = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dropping the extra after any page change stops a later onResume from jumping back to the
        // tab the intent asked for.
        getIntent().removeExtra("order_state");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Scan and send pass bundle keys that the target screens read; the steward row and the title
     * help icon open the same bottom sheet.
     */
    @OnClick({R.id.iv_title_scan, R.id.user_send_express, R.id.user_query_express, R.id.user_call_steward,R.id.iv_title_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_scan://扫码
                Bundle bundle = new Bundle();
                bundle.putString("type", "HomeFragment");
                IntentUtil.startActivity(this, CaptureCodeActivity.class, bundle);
                break;
            case R.id.user_send_express://我要寄件
                bundle = new Bundle();
                bundle.putInt("fragment_details", 1);
                IntentUtil.startActivity(this, FragmentDetailsActivity.class, bundle);
                break;
            case R.id.user_query_express://查询快递
                IntentUtil.startActivity(this, SearchExpressListActivity.class);
                break;
            case R.id.user_call_steward:
            case R.id.iv_title_help:
                showBottomDialog();
                break;
        }
    }

    private void callSteward() {
        if (TextUtils.isEmpty(stewardPhone)) {
            recordModel.showNoticeDialog("当前小区暂没有柜管家支持，需要帮助可以呼叫客服", "4000000000");
        } else {
            recordModel.showNoticeDialog("确认呼叫柜管家", stewardPhone);
        }
    }

    /**
     * Prefers the steward number and uses customerPhone only when stewardPhone is empty.
     */
    private void callNumber() {
        String phone = customerPhone;
        if (!StringUtils.isEmpty(stewardPhone)) {
            phone = stewardPhone;
        }

        // From API 23 without CALL_PHONE granted, it asks for the permission with request code 1
        // and returns without dialling; nothing in this method places the call after the grant.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Handles both the request codes posted in onCreate and the result codes, always on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        //处理子线程消息
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Once the activity is finishing, every message is dropped, so late network results do
            // not touch views that are going away.
            if (!isFinishing()) {
                switch (msg.what) {
                    case GET_BOX_PHONE:
                        recordModel.getBoxManPhone();
                        break;
                    case GET_BOX_BANNER:
                        recordModel.getBoxBanner();
                        break;
                    case GET_BOX_PHONE_SUCCEED: //获取柜管家电话成功
                        // obj must be a JSON string; a null or missing "data" key clears the
                        // number, and a parse failure keeps the previous value.
                        String results = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            if (!jsonObject.isNull("data")) {
                                stewardPhone = jsonObject.optString("data");
                            } else {
                                stewardPhone = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GET_BOX_PHONE_FINAL:
                        // A failed lookup clears the number, so the help sheet falls back to
                        // customerPhone.
                        stewardPhone = "";
                        break;
                    case GET_BOX_BANNER_SUCCEED:
                        // Null data hides the banner and leaves handleMessage at once; a non-empty
                        // list shows it, caches the raw JSON under SP_BOX_SLIDE_CATCH, then
                        // refreshes it; an empty list hides it.
                        String result = (String) msg.obj;
                        try {
                            BoxBannerData boxBannerData = JSON.parseObject(result, BoxBannerData.class);
                            if (boxBannerData.getData() == null) {
                                mBannerShowView.setVisibility(View.GONE);
                                return;
                            }
                            if (boxBannerData.getData().size() > 0) {
                                mBannerShowView.setVisibility(View.VISIBLE);
                                spUtil.save("SP_BOX_SLIDE_CATCH", result);
                                mBannerShowView.refreshView();
                            } else {
                                mBannerShowView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                        break;
                }
            }
        }

    };

    //底部dialog
    public void showBottomDialog() {
        // A new sheet is built on each call, and its title is fixed when it opens, so a steward
        // number that arrives later shows only the next time it opens.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_help))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();

        //拨打电话need权限
        TextView callStewardTextView = (TextView) view.findViewById(R.id.tv_call_steward);
        String title = getString(R.string.label_customer_phone, customerPhone);
        if (!StringUtils.isEmpty(stewardPhone)) {
            title = getString(R.string.label_steward_phone, stewardPhone);
        }
        callStewardTextView.setText(title);
        callStewardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the call starts, so it is not left open behind the
                // dialler or the permission prompt.
                dialog.dismiss();
                callNumber();
            }
        });

        //柜机使用帮助
        Button helpButton = (Button) view.findViewById(R.id.bt_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The help page opens in an in-app web view, with its address passed in the
                // WEBVIEW_URL extra.
                Intent intent = new Intent(UserRecordActivity.this, HWebViewActivity.class);
                intent.putExtra("WEBVIEW_URL", "http://m.cabinet-app.example/h5/pages/shopstatic/helpGuide/helpGuide.html");
                startActivity(intent);

            }
        });

        //柜机故障
        Button faultButton = (Button) view.findViewById(R.id.bt_fault);
        faultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the fault button runs a network request; the result decides which fault
                // screen follows.
                getFaultList();
            }
        });

        dialog.show();
    }

    /**
     * Asks for the first page only, offset 0 and length 10, so only the ten orders returned are
     * checked for one still in progress.
     */
    public void getFaultList() {
        String mobile = LeJiaApplication.getInstance().getUserInfo().getMobile();
        GetWorkOrdersRequest mReq = new GetWorkOrdersRequest();
        mReq.setSource("3");
        mReq.setUserMobile(mobile);
        mReq.setOrderId("");
        mReq.setLength(10);
        mReq.setOffset(0);
        // The loading dialog cannot be cancelled, and both onNext and onError close it.
        DialogHelper.showDialogForLoading(this, "", false);
        // The request runs on the io scheduler and its callbacks return on the main thread, so
        // onNext may start activities and create a Handler directly.
        RetroFactory.getGuanjiaInstance().getWorkOrders(mReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetWorkOrdersResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull GetWorkOrdersResponse getWorkOrdersResponse) {
                        DialogHelper.stopProgressDlg();
                        boolean haveProcessOrder = false;
                        List<WorkOrderModel> workOrders = getWorkOrdersResponse.getWorkOrders();
                        for (WorkOrderModel workOrder : workOrders) {
                            // A single order whose state equals the fixed in-progress label is
                            // enough; the loop stops at the first match.
                            if (StringUtils.equals("处理中", workOrder.getOrderState())) {
                                haveProcessOrder = true;
                                break;
                            }
                        }
                        if (haveProcessOrder) {
                            LogUtil.d("--------------------showFaultTipDialog");
                            // The tip dialog is posted to the main looper and shown 500 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showFaultTipDialog();
                                }
                            }, 500);
                        } else {
                            LogUtil.d("--------------------startActivity");
                            // With no order in progress, the fault form opens at once.
                            Intent intent = new Intent(UserRecordActivity.this, FaultActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DialogHelper.stopProgressDlg();
                        // Any failure, network or otherwise, ends in the same toast and no
                        // navigation.
                        ToastUtils.showLong("网络错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //故障提示dialog
    public void showFaultTipDialog() {
        // A background resource of 0 is passed, and the dialog is centred and can be dismissed by
        // the user.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_tip))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();

        //新建故障
        Button newButton = (Button) view.findViewById(R.id.bt_new);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a new fault dismisses the dialog before opening the form.
                dialog.dismiss();
                Intent intent = new Intent(UserRecordActivity.this, FaultActivity.class);
                startActivity(intent);

            }
        });

        //追加故障
        Button appendButton = (Button) view.findViewById(R.id.bt_append);
        appendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the new-fault button, this path does not dismiss the dialog, so it is
                // still showing when the user comes back from the list.
                Intent intent = new Intent(UserRecordActivity.this, FaultListActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }
}
