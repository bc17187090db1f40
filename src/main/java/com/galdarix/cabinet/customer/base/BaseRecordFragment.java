/*
 * Drives a paged list of parcel records and a one-key locker-opening flow, with every step routed
 * through one Handler created on the main thread. Becoming visible posts GET_LIST_DATA; the
 * handler builds a URL with getRequestUrl, fetches it with AsyncHttpClient, and the response
 * callback posts UPDATE_LIST, NO_LIST_DATA, NO_MORE_LIST_DATA or GET_LIST_DATA_FAILURE back, where
 * the adapter, footer and empty view are updated. The shared flags mIsStart (replace rather than
 * append) and isRequestInProcess (a fetch is open) carry state between these messages. Opening a
 * box runs START_LOCATION, then LOCATION_SUCCEED or LOCATION_FAIL, then a slide-to-confirm dialog
 * that posts OPEN_BOX_NOW to RecordModel. initView must run before the handler receives messages,
 * because the handler uses the views and recordModel it creates.
 */
package com.galdarix.cabinet.customer.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.adapter.RecordListAdapter;
import com.galdarix.cabinet.customer.entity.PackageBox;
import com.galdarix.cabinet.customer.http.Util;
import com.galdarix.cabinet.customer.interfaces.UserRecordListener;
import com.galdarix.cabinet.customer.models.RecordModel;
import com.galdarix.cabinet.customer.utils.AMapUtil;
import com.galdarix.cabinet.customer.utils.AmapLocationManager;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.JsonUtil;
import com.galdarix.cabinet.customer.utils.ToolUtils;
import com.galdarix.cabinet.customer.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.galdarix.cabinet.customer.view.recyclerview.LoadingFooter;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerOnScrollListener;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerViewStateUtils;
import com.galdarix.cabinet.customer.widget.SlideLockView;
import com.galdarix.common.util.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply isUnPick and override getListByJson and getRequestUrl, whose defaults here
 * return null; the UserRecordListener methods are those two hooks.
 */
public abstract class BaseRecordFragment extends BaseFragment implements UserRecordListener {


    /**
     * Every code here is a msg.what value for the single switch in mHandler, so all must stay
     * distinct; the public ones can be posted by other classes that are handed mHandler, such as
     * the adapter and RecordModel.
     */
    private static final int GET_LIST_DATA = 1000;
    private static final int UPDATE_LIST = 1001;
    private static final int GET_LIST_DATA_FAILURE = 1002;
    private static final int NO_LIST_DATA = 1003;
    private static final int NO_MORE_LIST_DATA = 1004;
    /**
     * Page size used by onBottom: with totalRecord 25, page 2 gives 20 < 25 so another page loads,
     * while page 3 gives 30 >= 25 and the footer shows TheEnd.
     */
    protected static final int REQUEST_COUNT = 10;
    public static final int START_LOCATION=1005;
    private static final int LOCATION_SUCCEED=1006;
    private static final int LOCATION_FAIL=1007;
    public static final int OPEN_BOX_SUCCEED=1008;//开箱成功
    public static final int OPEN_BOX_FINAL=1009;//开箱失败
    public static final int OPEN_BOX_NOW = 2001;//确认开箱
    public static final int OPEN_BOX_CANCLE = 2002;//取消开箱
    public static final int USER_TOKEN_TIMEOUT = 2003;//用户登录超时
    public static final int USER_EXCEED_TIMEOUT = 2004;//超期费状态提醒

    View emptyView;
    /**
     * Mirrors getUserVisibleHint; set in setUserVisibleHint.
     */
    protected boolean isVisible;
    /**
     * Set when GET_LIST_DATA starts a fetch and cleared by UPDATE_LIST, failure, no-data and
     * no-more messages.
     */
    protected boolean isRequestInProcess = false;
    RecyclerView mRecyclerView;
    protected RecordListAdapter mListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;


    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    protected ArrayList<PackageBox> mListItems = new ArrayList<PackageBox>();
    /**
     * Stays 0 unless a subclass sets it, in which case onBottom always shows TheEnd instead of
     * loading more.
     */
    protected int totalRecord = 0;
    /**
     * One-based page number; the failure branch steps it back after a failed load-more.
     */
    protected int mCurPageIndex = 1;
    /**
     * The box chosen for one-key opening, taken from the START_LOCATION message and read by the
     * later location and open-box messages.
     */
    public PackageBox packageBox = null;
    /**
     * True marks a fresh load whose result replaces the list; false marks a load-more whose result
     * is appended.
     */
    protected boolean mIsStart = false;
    /**
     * Written by the location callback before it posts LOCATION_SUCCEED, which reads it.
     */
    private AMapLocation mAMapLocation=null;
    /**
     * Created in initView only when the activity is present and not finishing.
     */
    private RecordModel recordModel=null;


    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onBottom() {
            // Bottom callbacks can repeat while a page is loading; returning here keeps them from
            // queuing duplicate fetches.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (mCurPageIndex * REQUEST_COUNT < totalRecord) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                // mIsStart is left as it is, and it is false after any finished response, so the
                // next page is appended.
                mHandler.sendEmptyMessage(GET_LIST_DATA);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);

            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including a delayed GET_LIST_DATA, so the handler does not run
        // against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_list1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // The adapter receives mHandler so it can post messages to this fragment's handler.
        mListAdapter = new RecordListAdapter(getActivity(), isUnPick(), this.mHandler);
        //包装Adapter  可以添加header  footer
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mListAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        /**
         * 当点击无数据时
         */
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries only when the list holds nothing.
                if (mListAdapter.getItemCount() == 0) {
                    mHandler.sendEmptyMessage(GET_LIST_DATA);
                }
            }
        });

        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(true);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Places the spinner 24dp from the top, converted to pixels for this device.
        swipeRefreshLayout.setProgressViewOffset(false, 0, Util.dip2px(getActivity(), 24));
        // Pull-to-refresh by the user is disabled; the spinner is only shown from code in
        // setSwipeRefreshLayoutEnable.
        swipeRefreshLayout.setEnabled(false);
        // The loading dialog shown here is closed by DialogHelper.stopProgressDlg in the HTTP
        // callbacks.
        if (getActivity() != null && !getActivity().isFinishing()) {
            recordModel = new RecordModel(getActivity(),mHandler);
            DialogHelper.showDialogForLoading(getActivity(),getActivity().getString(R.string.loading), true);
        }
    }

    /**
     * Acts only when the value changes; switching to true with no fetch pending shows the spinner
     * and schedules a fresh load after 1500 ms, while switching to false just clears mIsStart.
     */
    public void setSwipeRefreshLayoutEnable(boolean enabled) {

        if (mIsStart != enabled) {
            mIsStart = enabled;

            if (mIsStart && !mHandler.hasMessages(GET_LIST_DATA)) {
                if (swipeRefreshLayout != null)
                    this.swipeRefreshLayout.setRefreshing(enabled);
                mHandler.sendEmptyMessageDelayed(GET_LIST_DATA, 1500);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible transition triggers loading; hiding just clears the flag.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }


    protected void onVisible() {
        lazyLoad();

    }

    /**
     * Empties the adapter and redraws it, so the next load starts from an empty list.
     */
    protected void onInvisible() {
        if (mRecyclerView != null) {
            if (mListAdapter.getItemCount() > 0)
                mListAdapter.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    protected void lazyLoad() {
        // A fetch already open blocks a second one; mIsStart is set so its result replaces the
        // list.
        if (!isRequestInProcess) {
            mIsStart = true;
            this.mHandler.sendEmptyMessage(GET_LIST_DATA);
        }
    }






    /**
     * 通过url获取服务器上的数据
     *
     * @param url
     */
    protected void requestOrderListData(String url) {
        // A new client is made per call; because this runs on the handler's main thread, the
        // response callbacks are delivered there too.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();

                // Decodes the body with the platform default charset.
                String contsString = new String(responseBody);
                // A non-200 status or empty body is handled like a server error: NO_MORE_LIST_DATA
                // ends paging with the TheEnd footer.
                if (200 != statusCode || contsString.isEmpty()) {
                    // 服务器异常
                    mHandler.obtainMessage(NO_MORE_LIST_DATA).sendToTarget();
                    return;
                }

                // 200 carries list data, 201 means nothing more, 500 is a failure and 504 a server
                // error; any other state posts nothing, so isRequestInProcess stays true and
                // lazyLoad will not fetch again.
                switch (JsonUtil.getStateFromServer(contsString)) {
                    case 200:
                        // 加载数据

                        mHandler.obtainMessage(UPDATE_LIST, contsString).sendToTarget();

                        break;
                    case 201:
                        // 从array 末尾没数据

                        if (mListAdapter.getItemCount() == 0) {
                            mHandler.sendEmptyMessage(NO_LIST_DATA);
                        } else {
                            mHandler.sendEmptyMessage(NO_MORE_LIST_DATA);
                        }

                        break;
                    case 500:
                        mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
                        break;
                    case 504:
                        // 服务器异常
                        mHandler.sendEmptyMessage(NO_MORE_LIST_DATA);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                DialogHelper.stopProgressDlg();

                // A transport failure follows the same path as a 500 state.
                mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
            }
        });
    }


    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity is gone are dropped, since every branch needs
            // it.
            if (getActivity() == null || getActivity().isFinishing()){
                return;
            }
            switch (msg.what) {
                case GET_LIST_DATA:

                    // The flag is set only after the request is queued; the callbacks run later on
                    // this thread, so they always see it true.
                    emptyView.setVisibility(View.GONE);
                    // 设置请求url
                    String url = getRequestUrl(mIsStart);
                    //去请求数据
                    requestOrderListData(url);
                    // This flag stays true until a list update, failure, no-data or no-more message clears it.
                    // lazyLoad checks it before starting a fetch.
                    isRequestInProcess = true;
                    break;
                case UPDATE_LIST:
                    // Cleared first so a parse error in the try block still lets lazyLoad fetch
                    // again.
                    isRequestInProcess = false;
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        String contsString = (String) msg.obj;
                        // 得到数据,并拼接成对象

                        ArrayList<PackageBox> boxList = getListByJson(contsString);

                        // A null result, which the default getListByJson returns, is treated as
                        // empty.
                        if (boxList == null || boxList.size() <= 0) {
                            mIsStart = false;
                            if (mListAdapter.getItemCount() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                mListAdapter.clear();
                                mListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page after existing rows just marks the end instead of
                                // hiding the list.
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                            }
                            return;
                        } else {
                            if (emptyView != null && mRecyclerView != null) {
                                emptyView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // A fresh load clears old rows before adding; a load-more resets
                                // the footer from Loading and appends.
                                if (mIsStart) {
                                    if (mListAdapter.getItemCount() > 0) {
                                        // 重新获取数据 需要删除数据源 然后加载数据
                                        mListAdapter.clear();
                                    }

                                    mListAdapter.addAll(boxList);
                                } else {
                                    // 处理取件列表中加载更多的情况.将加载更多的状态重置为默认状态
                                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                                    mListAdapter.addAll(boxList);
                                }
                                mListAdapter.notifyDataSetChanged();

                            }
                            mIsStart = false;
                        }

                    } catch (Exception e) {
                        // On a parse error only mIsStart is reset; the list is left as it was.
                        mIsStart = false;
                    }
                    break;
                case GET_LIST_DATA_FAILURE:
                case NO_LIST_DATA:
                    //没数据

                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Only a failed load-more rolls the page back, for example from 3 to 2, so
                        // the next bottom scroll retries that page; a failed fresh load keeps the
                        // index.
                        if (!mIsStart && mCurPageIndex > 1) {
                            mCurPageIndex--;
                        }
                        mIsStart = false;
                        isRequestInProcess = false;
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        // emptyView可能会空
                        if (emptyView != null && (mListAdapter.getItemCount() <= 0)) {
                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                    break;

                case NO_MORE_LIST_DATA:
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Returns before clearing the flags when the views are missing.
                        if (emptyView == null || mRecyclerView == null) return;
                        mListAdapter.notifyDataSetChanged();
                        mIsStart = false;
                        isRequestInProcess = false;
                        if (mListAdapter.getItemCount() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                        }
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                    } catch (Exception e) {

                    }
                    break;
                case START_LOCATION:
                    //GPS是否打开
                    if (!AmapLocationManager.getInstance().getGpsIsOpen(getActivity())) {
                        ToolUtils.showNormalDialog2(getActivity(), "一键开箱", "使用该功能，需打开用户定位服务 ", "请进入系统[设置]>[定位服务]中打开开关，并允许日日顺乐家使用定位服务", "取消", "立即开启", 0, mHandler);
                        return;
                    }
                    DialogHelper.showDialogForLoading(getActivity(), getActivity().getString(R.string.loading), true);
                    //定位获取当前位置坐标
                    packageBox = (PackageBox) msg.obj;
                    AMapUtil.startLocation(getActivity(), new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            DialogHelper.stopProgressDlg();
                            // One fix is enough, so updates stop on the first callback.
                            AMapUtil.stopLocation();
                            mAMapLocation = aMapLocation;
                            // A zero latitude or longitude counts as a failed fix.
                            if (mAMapLocation == null || mAMapLocation.getLatitude() == 0 || mAMapLocation.getLongitude() == 0) {
                                mHandler.sendEmptyMessage(LOCATION_FAIL);
                            } else {
                                mHandler.sendEmptyMessage(LOCATION_SUCCEED);
                            }
                        }
                    });
                    break;

                case LOCATION_SUCCEED:
                    //判断我的位置和柜子的位置
                    DPoint point1 = new DPoint(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                    DPoint point2 = new DPoint(packageBox.latitude, packageBox.longitude);
                    // Straight-line distance in meters between the user and the cabinet.
                    float distance = CoordinateConverter.calculateLineDistance(point1, point2);
                    LogUtils.d(mAMapLocation.getLatitude() + "-------我的位置--------" + mAMapLocation.getLongitude());
                    LogUtils.d(packageBox.latitude + "-------柜子位置--------" + packageBox.longitude);
                    LogUtils.d(distance + "-------开箱距离--------" + packageBox.distance);
                    // The distance is truncated before comparison: 85.7 becomes 85, which passes
                    // an allowed distance of 100, while 120 shows the too-far dialog (type 1).
                    if ((int) distance <= packageBox.distance) {
                        //开箱展示
                        showOnekeyOpenboxDialog(packageBox.cabinetAddress, (int) distance);
                    } else {
                        ToolUtils.showNormalDialog2(getActivity(), "一键开箱", packageBox.cabinetAddress, "检测到您离柜子距离过远\n无法使用一键开箱功能", "我再看看", "", 1, mHandler);
                    }

                    break;

                case LOCATION_FAIL:
                    Toastors("定位失败,请重试");
                    break;
                case OPEN_BOX_SUCCEED:
                    Toastors("开箱成功");
                    // Marks the current box as opened and redraws so its row reflects the change.
                    packageBox.isOpenBox = 1;
                    mListAdapter.notifyDataSetChanged();
                    break;

                case OPEN_BOX_FINAL:
                    AppToast.showShortText(getActivity(),"开箱失败，请稍后重试!");
                    break;

                // Sends the open request with 0, while OPEN_BOX_CANCLE sends 1; guiziType "0" and
                // "1" choose the two RecordModel calls and other values send nothing.
                case OPEN_BOX_NOW:
                    if (packageBox == null) {
                        Toastors("开箱失败，请稍后重试");
                        return;
                    }

                    if (packageBox.guiziType.equals("0")) {
                        recordModel.armOneKeyOpenBox(packageBox, 0);

                    } else if (packageBox.guiziType.equals("1")) {
                        recordModel.x86OneKeyOpenBox(packageBox, 0);
                    }
                    break;
                case OPEN_BOX_CANCLE:
                    if (packageBox == null) {
                        Toastors("开箱失败，请稍后重试");
                        return;
                    }
                    if (packageBox.guiziType.equals("0")) {
                        recordModel.armOneKeyOpenBox(packageBox, 1);
                    } else if (packageBox.guiziType.equals("1")) {
                        recordModel.x86OneKeyOpenBox(packageBox, 1);
                    }

                    break;
                // An expired token logs the user out and closes the hosting activity.
                case USER_TOKEN_TIMEOUT://登录超时
                    AppToast.showShortText(getActivity(),"登录超时，请您重新登录!");
                    LeJiaApplication.getInstance().logout();
                    getActivity().finish();
                    break;
                case USER_EXCEED_TIMEOUT://超期费状态
                    // Shows a notice with black title text and the dialog text color; no list
                    // state changes.
                    ToolUtils.showNoticeDialog(getActivity(),"超期收费提醒","快件存放时间超时，请在快递柜输入取件码支付取件","确定",getResources().getColor( R.color.black_text),
                            getActivity().getResources().getColor(R.color.dialog_text_color));
                    break;
            }
        }
    };

    @Override
    public ArrayList<PackageBox> getListByJson(String jsonData) {
        return null;
    }

    /**
     * Passed to the adapter when it is created in initView.
     */
    abstract public boolean isUnPick();

    @Override
    public String getRequestUrl(boolean isRefresh) {
        return null;
    }


    /**
     * Builds the confirmation dialog for one-key opening, showing the cabinet name and the
     * truncated distance from LOCATION_SUCCEED.
     */
    public void showOnekeyOpenboxDialog(String guiziName, int distance) {
        SpannableStringBuilder tipText = new SpanUtils()
                .append("开箱时，请务必确认您已在取件快递柜前")
                .append("『" + guiziName + "』").setForegroundColor(Color.parseColor("#157EFB")).setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("，避免物品丢失。")
                .create();

        CharSequence userAgreementTipText = new SpanUtils()
                .append("《用户须知》").setForegroundColor(Color.parseColor("#157EFB"))
                .create();
        // The layout is inflated with a fresh FrameLayout as parent so its root layout parameters
        // are resolved.
        final Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_openbox,
                new FrameLayout(getActivity()));

        TextView tvTip = (TextView) contentView.findViewById(R.id.tv_openbox_tip);
        tvTip.setText(tipText);

        //距离
        TextView tvDistance = (TextView) contentView.findViewById(R.id.tv_openbox_distance);
        tvDistance.setText(getString(R.string.label_openbox_distance, String.valueOf(distance)));

        TextView tvUserAgreement = (TextView) contentView.findViewById(R.id.tv_openbox_agreement);
        tvUserAgreement.setText(userAgreementTipText);
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HWebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", getResources().getString(R.string.user_register_protocol));
                // The agreement is a bundled asset page opened in the app's web view activity.
                intent.putExtra("WEBVIEW_URL", "file:///android_asset/Agreement2.html");
                startActivity(intent);
            }
        });

        View close = contentView.findViewById(R.id.iv_close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final SlideLockView slideLockView = (SlideLockView) contentView.findViewById(R.id.slv_openbox);
        slideLockView.setOnSlidedListener(new SlideLockView.OnSlidedListener() {
            @Override
            public void OnSlided() {
                // The dialog closes before OPEN_BOX_NOW is posted, which uses the packageBox
                // stored by START_LOCATION.
                dialog.dismiss();
                mHandler.sendEmptyMessage(OPEN_BOX_NOW);
            }

            @Override
            public void onTouchSlideView() {
                // Touching a disabled slider means the agreement box is unchecked, so the user is
                // asked to accept it first.
                if(!slideLockView.isEnabled()){
                    ToastUtils.showLong("请先阅读并同意用户协议");
                }
            }
        });

        CheckBox agreementCheckBox = (CheckBox) contentView.findViewById(R.id.cb_agreement);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox gates the slider: unchecking it disables sliding.
                slideLockView.setEnabled(isChecked);
            }
        });
        // The box starts checked and the slider is enabled directly as well, since the listener
        // fires only when the checked state changes.
        agreementCheckBox.setChecked(true);
        slideLockView.setEnabled(true);
        dialog.setContentView(contentView);
        dialog.show();
    }

}
