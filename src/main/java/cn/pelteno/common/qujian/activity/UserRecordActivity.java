/*
 * Shows the user's record screen: two record-list fragments in a tabbed ViewPager inside a sticky
 * layout, an advertising banner loaded through Retrofit and RxJava, and a steward phone and box
 * banner that RecordModel fetches and reports back as mHandler messages. onCreate binds the views
 * before initData and initView run. initData gives recordModel the handler and posts
 * GET_BOX_PHONE, so the steward phone arrives later, and the dialogs use customerPhone until it
 * does. The help buttons open a bottom dialog that can place a call, open a help page in
 * WebActivity, or query work orders to choose between a new fault report and a prompt about one
 * still in progress. onResume picks the starting tab from an "order_state" extra, and that extra
 * is dropped once the user changes page.
 */
package cn.pelteno.common.qujian.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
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
import cn.pelteno.common.container.MessageUtil;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.adapter.MyFragmentPagerAdapter;
import cn.pelteno.common.qujian.base.BaseRecordFragment;
import cn.pelteno.common.qujian.code.CaptureCodeActivity;
import cn.pelteno.common.qujian.entity.BoxBannerData;
import cn.pelteno.common.qujian.fault.FaultActivity;
import cn.pelteno.common.qujian.fault.FaultListActivity;
import cn.pelteno.common.qujian.fragment.HasRecordListFragment;
import cn.pelteno.common.qujian.fragment.UnRecordListFragment;
import cn.pelteno.common.qujian.http.entity.GetExpressAdImgRequest;
import cn.pelteno.common.qujian.http.entity.GetExpressAdImgResponse;
import cn.pelteno.common.qujian.http.entity.GetWorkOrdersRequest;
import cn.pelteno.common.qujian.http.entity.GetWorkOrdersResponse;
import cn.pelteno.common.qujian.models.RecordModel;
import cn.pelteno.common.qujian.models.WorkOrderModel;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.qujian.views.BoxBannerShowView;
import cn.pelteno.common.qujian.views.LineTabIndicator;
import cn.pelteno.common.qujian.views.StickyNavLayout;
import cn.pelteno.common.utils.StatusBarUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
 * 我的记录
 */
public class UserRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener , BGABanner.Delegate, BGABanner.Adapter{
    /**
     * Filled from the image URLs of mAdvModels; this activity is both its click Delegate and its
     * item Adapter.
     */
    @BindView(R.id.banner_adv)
    BGABanner mAdvBanner;
    @BindView(R.id.card_adv)
    CardView mAdvCard;
    /**
     * Set only when the ad response is "success" with a non-empty list; banner click positions
     * index into it in the same order as AdvImgaes.
     */
    private List<GetExpressAdImgResponse.AdvModel> mAdvModels;

    /**
     * Created in initData with mHandler; the GET_BOX_PHONE and GET_BOX_BANNER cases call into it,
     * so those messages must only be handled after initData has run.
     */
    private RecordModel recordModel = null;

    @Nullable
    @BindView(R.id.back_img)
    public View mBackBtn;
    @Nullable
    @BindView(R.id.title_text)
    public TextView mTitleText;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.id_stickynavlayout_indicator)
    LineTabIndicator mLineTabIndicator;
    /**
     * Tab titles read from a resource array in initView; entry i titles the fragment at index i of
     * mFragments.
     */
    CharSequence[] mLabels;
    /**
     * Its refresh-enable callback turns swipe refresh on or off in every record fragment at once.
     */
    @BindView(R.id.sticky_layout)
    StickyNavLayout mStickyNavLayout;

    @BindView(R.id.iv_title_scan)
    ImageView iv_title_scan;
    @BindView(R.id.iv_title_help)
    ImageView iv_title_help;

    @BindView(R.id.user_call_steward)
    LinearLayout userCallSteward;
    @BindView(R.id.user_send_express)
    LinearLayout userSendExpress;
    @BindView(R.id.user_query_express)
    LinearLayout userQueryExpress;

    @BindView(R.id.send_express_img)
    ImageView mSendImg;
    @BindView(R.id.query_express_img)
    ImageView mQueryImg;
    @BindView(R.id.ic_call_img)
    ImageView mIcCallImg;

    @Nullable
    @BindView(R.id.tv_sure)
    protected TextView tv_sure;

    private Dialog mSetHeadDialog;

    /**
     * 想要广告位返回的图片
     */
    private List<String> AdvImgaes = new ArrayList<>();

    /**
     * 轮播图内页位置
     */
    private String linkPos = "getExpress";

    /**
     * 轮播图返回的数据类型
     */
    private String method = "getLinkBlocks";

    /**
     * 轮播图 安卓系统类型
     */
    private String nativeVersion = "web-";

    /**
     * 轮播图版本号
     */
    private String version = "v1.0.0";


    /**
     * Static, so the value outlives any single instance of this activity; this class only resets
     * it to false in onDestroy.
     */
    public static boolean isUpdate = false;

    /**
     * Index 0 holds UnRecordListFragment and index 1 holds HasRecordListFragment, matching tab
     * positions 0 and 1 used by onResume; every entry must be a BaseRecordFragment because the
     * refresh listener casts to it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Looked up with findViewById in initView rather than bound; the GET_BOX_BANNER_SUCCEED case
     * shows or hides it.
     */
    private BoxBannerShowView mBannerShowView;

    /**
     * Empty means no steward number is known; callNumber and showBottomDialog then fall back to
     * customerPhone.
     */
    private String stewardPhone = "";

    private String customerPhone = "400-000-0000";

    /**
     * Message codes for mHandler: 1001 and 1004 ask recordModel to start a fetch, and the public
     * codes are results that can be posted from outside this class.
     */
    private static final int GET_BOX_PHONE = 1001;

    public static final int GET_BOX_PHONE_SUCCEED = 1002;

    public static final int GET_BOX_PHONE_FINAL = 1003;

    private static final int GET_BOX_BANNER = 1004;

    public static final int GET_BOX_BANNER_SUCCEED = 1005;

    /**
     * 去掉一张图片原本的阴影的外层轮廓
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    ViewOutlineProvider mOutlineProvider = new ViewOutlineProvider() {
        // Reports the view's full bounds as its outline, e.g. a 48x48 image view gets a 48x48
        // rectangle, so the elevation set in initView casts a rectangular shadow instead of one
        // taken from the view's background.
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRect(new Rect(0, 0, view.getWidth(), view.getHeight()));
        }
    };

    /**
     * Built with the no-argument constructor while the activity is created, so it is tied to the
     * main looper and every field it changes is touched only on the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Drops late replies once the activity is finishing, so network results do not update
            // views that are being torn down.
            if (isFinishing())
                return;
            switch (msg.what) {
                case GET_BOX_PHONE:
                    // The result comes back as GET_BOX_PHONE_SUCCEED with a JSON string, or as
                    // GET_BOX_PHONE_FINAL.
                    recordModel.getBoxManPhone();
                    break;
                case GET_BOX_PHONE_SUCCEED:
                    // The object is expected to be a JSON string whose "data" field holds the
                    // phone, e.g. {"data":"x"} sets stewardPhone to "x" and {"data":null} sets it
                    // to "".
                    String s = (String) msg.obj;

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // isNull is true both for a missing key and for a JSON null, and both
                        // leave the phone empty.
                        if (!jsonObject.isNull("data")) {
                            stewardPhone = jsonObject.optString("data");
                        } else {
                            stewardPhone = "";
                        }

                    } catch (JSONException e) {
                        // On malformed JSON, stewardPhone keeps whatever value it had before.
                        e.printStackTrace();
                    }

                    break;
                case GET_BOX_PHONE_FINAL:
                    // A failed lookup clears the phone so the dialogs show and dial the customer
                    // number.
                    stewardPhone = "";
                    break;
                case GET_BOX_BANNER:
                    recordModel.getBoxBanner();
                    break;
                case GET_BOX_BANNER_SUCCEED:
                    String bannerString = (String) msg.obj;
                    try {
                        // A null or empty data list hides the view. A non-empty list shows it,
                        // stores the raw JSON under "SP_BOX_SLIDE_CATCH", then refreshes it. Any
                        // parse error is swallowed and leaves the visibility unchanged.
                        BoxBannerData boxBannerData = JSON.parseObject(bannerString, BoxBannerData.class);
                        if (boxBannerData.getData() == null) {
                            mBannerShowView.setVisibility(View.GONE);
                        } else {
                            if (boxBannerData.getData().size() > 0) {
                                mBannerShowView.setVisibility(View.VISIBLE);
                                SPUtils.getInstance().put("SP_BOX_SLIDE_CATCH", bannerString);
                                mBannerShowView.refreshView();
                            } else {
                                mBannerShowView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        // Binding must come before initData and initView, because both use the bound views.
        ButterKnife.bind(this);
        StatusBarUtils.bind(this);
        initData();
        initView();
    }

    private void initData() {
        recordModel = new RecordModel(this, mHandler);
        // Going through the handler defers the recordModel call to a later pass of the main loop,
        // after onCreate has returned.
        mHandler.sendEmptyMessage(GET_BOX_PHONE);

        // The request carries the fixed banner position, method, platform and version fields plus
        // the current login token.
        final GetExpressAdImgRequest getExpressAdImgRequest = new GetExpressAdImgRequest();
        getExpressAdImgRequest.setLinkPos(linkPos);
        getExpressAdImgRequest.setMethod(method);
        getExpressAdImgRequest.setNativeVersion(nativeVersion);
        getExpressAdImgRequest.setToken(MyApplication.getInstance().getToken());
        getExpressAdImgRequest.setVersion(version);

        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can change views directly.
        RetroFactory.getAdvBannerInstance().getExpressBannerImg(getExpressAdImgRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetExpressAdImgResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetExpressAdImgResponse getExpressAdImgResponse) {
                        LogUtils.d("------------------" + getExpressAdImgResponse.toString());
                        // "success" with data fills and shows the banner. "success" with an empty
                        // list leaves the card as the layout set it. "failure" and any other
                        // message hide the card.
                        switch (getExpressAdImgResponse.getRetMsg()) {
                            case "success": {
                                if (getExpressAdImgResponse.getData() != null && getExpressAdImgResponse.getData().size() > 0) {
                                    mAdvModels = getExpressAdImgResponse.getData();
                                    // Auto-play is on only when there is more than one image: one
                                    // image stays still, three images cycle.
                                    mAdvBanner.setAutoPlayAble(getExpressAdImgResponse.getData().size() > 1);
                                    mAdvBanner.setDelegate(UserRecordActivity.this);
                                    mAdvBanner.setAdapter(UserRecordActivity.this);
                                    // URLs are added in model order, so banner position i maps to
                                    // mAdvModels.get(i) in onBannerItemClick.
                                    for (int i = 0; i < getExpressAdImgResponse.getData().size(); i++) {
                                        AdvImgaes.add(mAdvModels.get(i).getLinkImage());
                                    }
                                    mAdvBanner.setData(AdvImgaes, null);
                                    mAdvCard.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                            case "failure": {
                                mAdvCard.setVisibility(View.GONE);
                            }
                            break;
                            default:
                                mAdvCard.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parsing error hides the ad card instead of leaving an empty
                        // banner.
                        mAdvCard.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public void initView() {

        mTitleText.setText(R.string.title_user_record);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLabels = getResources().getTextArray(R.array.record_title_bar_labels);
        mFragments.add(new UnRecordListFragment());
        mFragments.add(new HasRecordListFragment());
        // With two pages, a limit of 1 keeps both fragments alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mLabels));
        mLineTabIndicator.setViewPager(mViewPager);
        // Page changes are forwarded here so onPageSelected can clear the order_state extra.
        mLineTabIndicator.setOnPageChangeListener(this);

        mBannerShowView = (BoxBannerShowView) findViewById(R.id.slideshowView);

        // 自控上拉刷新自动加载的开关
        mStickyNavLayout.setOnRefreshEnableListener(new StickyNavLayout.RefreshEnableListener() {
            @Override
            public void onRefreshEnable(boolean is_enable) {
                // Each fragment is cast to BaseRecordFragment; adding a fragment of another type
                // to mFragments would throw ClassCastException here.
                for (int i = 0; i < mFragments.size(); i++) {
                    BaseRecordFragment fragment = (BaseRecordFragment) mFragments.get(i);
                    fragment.setSwipeRefreshLayoutEnable(is_enable);
                }
            }
        });
        // Elevation and outline providers exist only from API 21, so older devices skip the shadow
        // setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mQueryImg.setElevation(3.0F);
            mSendImg.setElevation(3.0F);
            mIcCallImg.setElevation(3.0F);
            mQueryImg.setOutlineProvider(mOutlineProvider);
            mSendImg.setOutlineProvider(mOutlineProvider);
            mIcCallImg.setOutlineProvider(mOutlineProvider);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read order_state from the newest intent when
        // an existing instance is brought back.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. 0 selects the first tab, 1 selects the second, and a missing extra
        // (default -1) or any other value keeps the current tab.
        switch (getIntent().getIntExtra("order_state", -1)) {
            case 0:
                mLineTabIndicator.setCurrentItem(0);
                break;
            case 1:
                mLineTabIndicator.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Removing the extra after the user changes page stops later resumes from forcing the tab
        // back to the one requested at launch.
        getIntent().removeExtra("order_state");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Sends a JavaScript notification string through MessageUtil before the activity is torn
        // down.
        MessageUtil.notifyOld("javascript:msgNotify('Android','expressDialogClose','')");
        super.onDestroy();
        // Clears the shared static flag when this screen goes away.
        isUpdate = false;
    }

    @OnClick({R.id.user_call_steward,
            R.id.user_send_express,
            R.id.user_query_express,
            R.id.iv_title_scan,
            R.id.iv_title_help})
    public void onClick(View view) {
        // Both the call-steward entry and the help icon open the same bottom help dialog.
        switch (view.getId()) {
            case R.id.user_call_steward:
                showBottomDialog();
                break;
            case R.id.user_send_express:
                Bundle bundle = new Bundle();
                // Passes 1 under "fragment_details" to FragmentDetailsActivity.
                bundle.putInt("fragment_details", 1);
                IntentUtil.startActivity(this, FragmentDetailsActivity.class, bundle);
                break;
            case R.id.user_query_express:
                IntentUtil.startActivity(this, SearchExpressListActivity.class);
                break;
            case R.id.iv_title_scan:
                Bundle bundle_1 = new Bundle();
                // Tells the scanner which caller started it through the "type" extra.
                bundle_1.putString("type", "HomeFragment");
                IntentUtil.startActivity(this, CaptureCodeActivity.class, bundle_1);
                break;
            case R.id.iv_title_help:
                showBottomDialog();
                break;
        }
    }


    private void callSteward() {
        // Delegates to recordModel's notice dialog: with no steward phone it shows a
        // customer-service message and a fixed number, otherwise a confirmation with the steward's
        // number.
        if (TextUtils.isEmpty(stewardPhone)) {
            recordModel.showNoticeDialog("当前小区暂没有柜管家支持，需要帮助可以呼叫客服", "4000000000");
        } else {
            recordModel.showNoticeDialog("确认呼叫柜管家", stewardPhone);
        }
    }

    private void callNumber() {
        // Dials the steward phone when one is known, otherwise customerPhone.
        String phoneNumber = customerPhone;
        if (!StringUtils.isEmpty(stewardPhone)) {
            phoneNumber = stewardPhone;
        }

        // From API 23 the CALL_PHONE permission is checked at runtime. If it is not granted, it is
        // requested with request code 1 and the method returns without dialing.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
        }
        // ACTION_CALL places the call directly instead of opening the dialer with the number
        // filled in.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    public void showBottomDialog() {

        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_help))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();

        TextView tvCallSteward = view.findViewById(R.id.tv_call_steward);
        // The label uses the customer phone and is replaced by the steward label when a steward
        // phone is known, the same choice callNumber makes.
        String phone = getString(R.string.label_customer_phone, customerPhone);
        if (!StringUtils.isEmpty(stewardPhone)) {
            phone = getString(R.string.label_steward_phone, stewardPhone);
        }
        tvCallSteward.setText(phone);
        tvCallSteward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the bottom dialog before starting its action.
                dialog.dismiss();
                callNumber();
            }
        });
        Button btHelp = view.findViewById(R.id.bt_help);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                H5Model model = new H5Model();
                // A relative page path; WebActivity receives it inside the parcelable H5Model
                // under "h5Model".
                model.setWebUrl("h5/views/guizi-help.html");
                model.setShowTitle("帮助指南");
                bundle.putParcelable("h5Model", model);
                Intent intent = new Intent(UserRecordActivity.this, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Button btFault = view.findViewById(R.id.bt_fault);
        btFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getFaultList();
            }
        });
        dialog.show();
    }

    /**
     * Asks for the first page of work orders: offset 0, length 10, source "3", empty order id. A
     * non-cancelable loading dialog stays up until onNext or onError hides it.
     */
    public void getFaultList() {
        GetWorkOrdersRequest request = new GetWorkOrdersRequest();
        request.setSource("3");
        request.setOrderId("");
        request.setLength(10);
        request.setOffset(0);
        request.setToken(MyApplication.getInstance().getToken());

        DialogHelper.showDialogForLoading(UserRecordActivity.this, "", false);
        RetroFactory.getGuanjiaInstance().getWorkOrders(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetWorkOrdersResponse>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetWorkOrdersResponse getWorkOrdersResponse) {
                        DialogHelper.stopProgressDlg();
                        List<WorkOrderModel> workOrders = getWorkOrdersResponse.getWorkOrders();
                        boolean is_processing = false;
                        // Stops at the first order whose state equals the fixed in-progress label;
                        // only the up to 10 orders returned are checked.
                        for (WorkOrderModel orderModel : workOrders) {
                            if (StringUtils.equals("处理中", orderModel.getOrderState())) {
                                is_processing = true;
                                break;
                            }
                        }
                        if (is_processing) {
                            // The tip dialog is posted with a 500 ms delay on a main-thread
                            // Handler. With no matching order, the user goes straight to
                            // FaultActivity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showFaultTipDialog();
                                }
                            }, 500);
                        } else {
                            startActivity(new Intent(UserRecordActivity.this, FaultActivity.class));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DialogHelper.stopProgressDlg();
                        // Any request failure hides the loader and shows a long toast, and neither
                        // screen is opened.
                        ToastUtils.showLong("网络错误,请重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void showFaultTipDialog() {
        // Centered dialog whose content background resource is 0, so no extra background is drawn
        // behind the layout.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_tip))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();

        View view = dialog.getHolderView();

        Button btNew = view.findViewById(R.id.bt_new);
        // "New" dismisses the tip and opens FaultActivity to report another fault.
        btNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(UserRecordActivity.this, FaultActivity.class);
                startActivity(intent);
            }
        });

        Button btAppend = view.findViewById(R.id.bt_append);
        // "Append" opens FaultListActivity, where existing work orders are listed.
        btAppend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserRecordActivity.this, FaultListActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Opens WebActivity only when the clicked ad has a non-empty link, passing the URL in an
     * H5Model and hiding the header through the boolean extra.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // banner点击处理
        if (mAdvModels.get(position).getLinkUrl() != null &&
                mAdvModels.get(position).getLinkUrl().length() > 0) {
            H5Model model1 = new H5Model();
            model1.setWebUrl(mAdvModels.get(position).getLinkUrl());
            Bundle bundle = new Bundle();
            bundle.putParcelable("h5Model", model1);
            bundle.putBoolean("cn.pelteno.common.activity.WebActivity.EXTRA_SHOW_HEADER", false);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The model is one image URL string from AdvImgaes. Glide loads it center-inside with no
     * animation into the item view, which is cast to ImageView.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        Glide.with(itemView.getContext())
                .load(model)
                .apply(new RequestOptions().dontAnimate().centerInside())
                .into((ImageView) itemView);

    }
}
