/*
 * Pages package records from a server into a RecyclerView and runs a location-checked one-tap
 * opening of a cabinet box. Nearly all work goes through mHandler: GET_LIST_DATA calls
 * requestOrderListData with the subclass URL, and the HTTP callbacks post UPDATE_LIST or one of
 * the no-data, failure or end codes. Those handlers parse the reply with the subclass
 * getListByJson, replace or append adapter items, and switch between the empty view and the
 * load-more footer. mIsStart marks a first-page request whose reply replaces the list, and
 * isRequestInProcess marks a fetch still awaiting its reply. For opening, START_LOCATION stores
 * the chosen PackageBox, takes one AMap location, compares the straight-line distance with the
 * box's allowed range, and on confirmation calls RecordModel in a mode chosen by the cabinet type.
 */
package cn.pelteno.common.qujian.base;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.adapter.RecordListAdapter;
import cn.pelteno.common.qujian.entity.PackageBox;
import cn.pelteno.common.qujian.http.Util;
import com.galdarix.cabinet.customer.interfaces.UserRecordListener;
import cn.pelteno.common.qujian.models.RecordModel;
import cn.pelteno.common.qujian.utils.AMapUtil;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.JsonUtil;
import cn.pelteno.common.qujian.utils.ToolUtils;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerOnScrollListener;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;
import cn.pelteno.common.qujian.widget.SlideLockView;
import cn.pelteno.common.utils.LocationUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * Describe:提供延时加载，第一次提升用户体验
 * 继承自懒加载的代码
 */
public abstract class BaseRecordFragment extends BaseFragment implements
        UserRecordListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued and delayed messages, such as the GET_LIST_DATA that
        // setSwipeRefreshLayoutEnable schedules 1500 ms ahead, so none of them runs against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Message codes for mHandler. The public ones can also be posted by code outside this class
     * that holds mHandler, which is passed to RecordListAdapter, RecordModel and the ToolUtils
     * dialogs.
     */
    private static final int GET_LIST_DATA = 1000;
    private static final int UPDATE_LIST = 1001;
    private static final int GET_LIST_DATA_FAILURE = 1002;
    private static final int NO_LIST_DATA = 1003;
    private static final int NO_MORE_LIST_DATA = 1004;
    public static final int START_LOCATION = 1005;
    private static final int LOCATION_SUCCEED = 1006;
    private static final int LOCATION_FAIL = 1007;
    public static final int OPEN_BOX_SUCCEED = 1008;
    public static final int OPEN_BOX_FINAL = 1009;
    public static final int OPEN_BOX_NOW = 2001;
    public static final int OPEN_BOX_CANCLE = 2002;
    public static final int USER_TOKEN_TIMEOUT = 2003;
    public static final int USER_EXCEED_TIMEOUT = 2004;
    /**
     * Set on every setUserVisibleHint call to mirror the current visible hint.
     */
    protected boolean isVisible;
    /**
     * 是否正在请求列表数据
     */
    protected boolean isRequestInProcess = false;
    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    RecyclerView mRecyclerView;
    View emptyView;
    protected RecordListAdapter mListAdapter;
    protected ArrayList<PackageBox> mListItems = new ArrayList<>();
    /**
     * Total record count used by onBottom to decide whether another page exists. It stays 0 unless
     * a subclass sets it, and at 0 the footer always shows the end.
     */
    protected int totalRecord = 0;
    protected static final int REQUEST_COUNT = 10;//每次请求10个
    /**
     * One-based page number. The list handlers only step it back by one after a failed load-more.
     */
    protected int mCurPageIndex = 1;
    /**
     * The box picked for one-tap opening. START_LOCATION sets it, and the location, open-box and
     * success cases read it later.
     */
    public PackageBox packageBox = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while the pending or next request is a first-page load. Its reply then replaces the
     * adapter contents instead of appending to them.
     */
    protected boolean mIsStart = false;
    /**
     * Latest location result, read by LOCATION_SUCCEED after the listener has checked it.
     */
    private AMapLocation mAMapLocation = null;
    private RecordModel recordModel = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_list1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * 初始化一些公共的view
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // The list adapter gets mHandler, so its item actions can post messages such as
        // START_LOCATION back into this fragment.
        this.mListAdapter = new RecordListAdapter(getActivity(), isUnPick(), mHandler);
        // The adapter is wrapped so that RecyclerViewStateUtils can attach the loading or end
        // footer below the items.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mListAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only while the list is empty, so a tap never reloads a list that
                // already shows rows.
                if (mListAdapter.getItemCount() == 0) {
                    mHandler.sendEmptyMessage(GET_LIST_DATA);
                }
            }
        });


        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(
                    getActivity()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(true);

        }

        // 设置颜色渐变：循环设置四种不同的颜色
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(false, 0, Util.dip2px(getActivity(), 24));
        // Disabling the layout stops the user pull gesture. setRefreshing is still used from code
        // to show the spinner.
        swipeRefreshLayout.setEnabled(false);

        // recordModel stays null when the activity is gone. The loading dialog shown here is
        // dismissed by the HTTP callbacks in requestOrderListData.
        if (getActivity() != null && !getActivity().isFinishing()) {
            recordModel = new RecordModel(getActivity(), mHandler);
            DialogHelper.showDialogForLoading(getActivity(), getActivity().getString(R.string.loading), true);
        }
    }

    //设置是否可以下拉刷新
    public void setSwipeRefreshLayoutEnable(boolean enable) {
        // Ignores repeat calls with the same value. Turning it off only stores false and sends
        // nothing.
        if (mIsStart == enable)
            return;
        mIsStart = enable;
        if (mIsStart) {
            // At most one delayed fetch is queued. If a GET_LIST_DATA is already pending, the
            // spinner is not started again.
            if (!mHandler.hasMessages(GET_LIST_DATA)) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(enable);
                }
                mHandler.sendEmptyMessageDelayed(GET_LIST_DATA, 1500);
            } else {
                // 已有待处理的请求
                return;
            }

        } else {
            return;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call with a true hint triggers a fresh lazyLoad, not only the first one.
        if (getUserVisibleHint()) {
            //可见状态
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    //可见时执行 加载数据或者其他操作

    protected void onVisible() {
        lazyLoad();
    }

    //不可见时执行 清空列表数据
    protected void onInvisible() {
        // Empties the list only once the view exists. notifyDataSetChanged runs even when nothing
        // was cleared.
        if (mRecyclerView != null) {
            if (mListAdapter.getItemCount() > 0) {
                mListAdapter.clear();
            }
            mListAdapter.notifyDataSetChanged();
        }

    }

    //延迟加载
    protected void lazyLoad() {
        // Skips the fetch while an earlier request has not been answered. Otherwise it sets
        // mIsStart so the reply replaces the current rows.
        if (!isRequestInProcess) {
            mIsStart = true;
            mHandler.sendEmptyMessage(GET_LIST_DATA);
        }
    }

    /**
     * 上滑加载更多
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onBottom() {

            // A footer already in the Loading state means a page request is in flight, so repeated
            // bottom events do not queue duplicate fetches.
            LoadingFooter.State state = RecyclerViewStateUtils
                    .getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // Subclasses advance mCurPageIndex and set totalRecord; a failed load-more steps it
            // back. E.g. page 2 with 10 per page and 25 records gives 20 < 25,
            // so another page loads; with 20 records it shows the end.
            if (mCurPageIndex * REQUEST_COUNT < totalRecord) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(),
                        mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);

                // The number of Fragment requests is less than the total,
                // you need to load more

                mHandler.sendEmptyMessage(GET_LIST_DATA);
            } else {

                // the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                        REQUEST_COUNT, LoadingFooter.State.TheEnd, null);

            }
        }

    };
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped once the host activity is null or finishing, including
            // location and open-box results.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            switch (msg.what) {
                case GET_LIST_DATA:
                    //获取网络数据
                    emptyView.setVisibility(View.GONE);
                    // The subclass builds the URL from mIsStart, so first-page and load-more
                    // requests can differ.
                    String url = getRequestUrl(mIsStart);
                    requestOrderListData(url);

                    // Cleared when the reply (list, failure, no-data or end) is handled; lazyLoad
                    // checks it before starting a fetch.
                    isRequestInProcess = true;//数据请求还在继续
                    break;
                case UPDATE_LIST:
                    isRequestInProcess = false;
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // The default getListByJson returns null, which takes the empty-page path.
                        final ArrayList<PackageBox> items = getListByJson((String) msg.obj);
                        // An empty page after existing rows means the end of the data. With no
                        // rows at all, the empty view replaces the list.
                        if (items == null || items.size() <= 0) {
                            mIsStart = false;
                            if (mListAdapter.getItemCount() > 0) {
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                mListAdapter.clear();
                                mListAdapter.notifyDataSetChanged();
                            }
                            return;
                        }


                        // If either view is missing, the parsed items are discarded and the next
                        // request counts as load-more.
                        if (emptyView != null && mRecyclerView != null) {
                            emptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mIsStart = false;
                            return;
                        }

                        //the first request
                        if (mIsStart) {
                            //清除已有数据
                            if (mListAdapter.getItemCount() > 0) {
                                mListAdapter.clear();
                            }
                            mListAdapter.addAll(items);
                        } else {
                            // On load-more the footer returns to Normal before the new page is
                            // appended below the existing rows.
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            //追加数据
                            mListAdapter.addAll(items);
                        }
                        mListAdapter.notifyDataSetChanged();

                    } catch (Exception e) {

                    }
                    // Reached after the try block, so even when parsing throws, the next fetch is
                    // treated as load-more.
                    mIsStart = false;
                    break;
                // Falls through on purpose, so a failed request and a server reply with no data
                // share the same handling.
                case GET_LIST_DATA_FAILURE:

                case NO_LIST_DATA:
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Only a failed load-more beyond the first page steps the page back. For
                        // example, a failure while loading page 3 leaves mCurPageIndex at 2, and a
                        // first-page failure leaves it unchanged.
                        if (!mIsStart && mCurPageIndex > 1) {
                            mCurPageIndex--;
                        }
                        mIsStart = false;
                        isRequestInProcess = false;
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        // The footer goes back to Normal so that scrolling to the bottom can try
                        // again. The empty view appears only when no rows are loaded.
                        if (emptyView == null)
                            return;
                        if (mListAdapter.getItemCount() <= 0) {

                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }

                    break;
                case NO_MORE_LIST_DATA:
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // The empty branch means the code continues only when both views exist.
                        if (emptyView != null && mRecyclerView != null) {
                        } else {
                            return;
                        }
                        mListAdapter.notifyDataSetChanged();
                        mIsStart = false;
                        isRequestInProcess = false;
                        if (mListAdapter.getItemCount() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                        // The end footer is set even when the list is empty and the empty view has
                        // just been shown.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                                REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                    } catch (Exception e) {

                    }
                    break;
                case START_LOCATION:
                    // Without GPS the user sees a dialog driven by mHandler, and the box is not
                    // stored.
                    if (!LocationUtils.isGpsEnabled()) {
                        ToolUtils.showNormalDialog2(getActivity(), "一键开箱", "使用该功能，需打开用户定位服务 ", "请进入系统[设置]>[定位服务]中打开开关，并允许示例应用使用定位服务", "取消", "立即开启", 0, mHandler);
                        return;
                    }
                    DialogHelper.showDialogForLoading(getActivity(), getActivity().getString(R.string.loading), true);
                    packageBox = (PackageBox) msg.obj;
                    // Takes a single reading: the listener stops location updates on its first
                    // callback and reports success or failure back through the handler.
                    AMapUtil.startLocation(getActivity(), new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {

                            DialogHelper.stopProgressDlg();
                            AMapUtil.stopLocation();
                            mAMapLocation = location;
                            // A result with a latitude or longitude of exactly 0.0 counts as a
                            // failed reading.
                            if (mAMapLocation != null && mAMapLocation.getLatitude() != 0.0 && mAMapLocation.getLongitude() != 0.0) {
                                mHandler.sendEmptyMessage(LOCATION_SUCCEED);
                            } else {
                                mHandler.sendEmptyMessage(LOCATION_FAIL);
                            }
                        }
                    });
                    break;
                case LOCATION_SUCCEED:
                    //判断当前的位置距离这个快递柜是否在开箱范围内
                    DPoint endDpoint = new DPoint(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                    DPoint startDpoint = new DPoint(packageBox.latitude, packageBox.longitude);

                    // Straight-line distance in meters between the user and the cabinet.
                    float distance = CoordinateConverter.calculateLineDistance(endDpoint, startDpoint);
                    LogUtils.d(mAMapLocation.getLatitude() + "-------我的位置--------" + mAMapLocation.getLongitude());
                    LogUtils.d(packageBox.latitude + "-------柜子位置--------" + packageBox.longitude);
                    LogUtils.d(distance + "-------开箱距离--------" + packageBox.distance);


                    // The distance is truncated before the comparison. For example, 152.7 m
                    // becomes 152, which passes when the box allows 152 or more.
                    if ((int) distance <= packageBox.distance) {
                        showOnekeyOpenboxDialog(packageBox.cabinetName, (int) distance);
                    } else {
                        ToolUtils.showNormalDialog2(getActivity(), "一键开箱", packageBox.cabinetAddress, "检测到您离柜子距离过远\n无法使用一键开箱功能", "我再看看", "", 1, mHandler);
                    }

                    break;
                case LOCATION_FAIL:
                    Toastors("定位失败,请重试");
                    break;
                case OPEN_BOX_SUCCEED:
                    Toastors("开箱成功");
                    // Marks only the stored box as opened, and the refresh redraws the row that
                    // shows it.
                    packageBox.isOpenBox = 1;
                    mListAdapter.notifyDataSetChanged();
                    break;
                case OPEN_BOX_FINAL:
                    ToastUtils.showShort("开箱失败，请稍后重试!");
                    break;
                case OPEN_BOX_CANCLE:
                    // Opens the stored box with mode 1. A guiziType other than "0" or "1" does
                    // nothing, and a null guiziType would throw here.
                    if (packageBox != null) {
                        if (packageBox.guiziType.equals("0")) { // ARM
                            recordModel.armOneKeyOpenBox(packageBox, 1);
                        } else if (packageBox.guiziType.equals("1")) { // X86
                            recordModel.x86OneKeyOpenBox(packageBox, 1);
                        }
                    } else {
                        Toastors("开箱失败，请稍后重试");
                    }
                    break;
                case OPEN_BOX_NOW:
                    // Same path as the case above, but with mode 0. The slide control in
                    // showOnekeyOpenboxDialog posts this code.
                    if (packageBox != null) {
                        if (packageBox.guiziType.equals("0")) { // ARM
                            recordModel.armOneKeyOpenBox(packageBox, 0);
                        } else if (packageBox.guiziType.equals("1")) { // X86
                            recordModel.x86OneKeyOpenBox(packageBox, 0);
                        }
                    } else {
                        Toastors("开箱失败，请稍后重试");
                    }
                    break;
                case USER_TOKEN_TIMEOUT:
                    ToastUtils.showShort("登录超时，请您重新登录!");
                    // Logs the user out and closes the host activity.
                    MyApplication.getInstance().logout();
                    getActivity().finish();
                    break;
                case USER_EXCEED_TIMEOUT:
                    ToolUtils.showNoticeDialog(getActivity(), "超期收费提醒", "快件存放时间超时，请在快递柜输入取件码支付取件", "确定", getResources().getColor(R.color.black_text), getActivity().getResources().getColor(R.color.dialog_text_color));
                    break;
                default:
                    break;
            }
        }

    };

    protected void requestOrderListData(String url) {
        // Creates a new client for each request. Every callback dismisses the loading dialog
        // before posting a result code to mHandler.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        DialogHelper.stopProgressDlg();
                        String rspContent = new String(responseBody);
                        // A non-200 HTTP status or an empty body is handled as the end of the
                        // data, not as a failure.
                        if (200 != statusCode || rspContent.isEmpty()) {
                            mHandler.obtainMessage(NO_MORE_LIST_DATA).sendToTarget();
                            return;
                        }
                        // 得到服务器返回的code码
                        int iCode = JsonUtil.getStateFromServer(rspContent);
                        switch (iCode) {
                            case 200:
                                mHandler.obtainMessage(UPDATE_LIST,
                                        rspContent).sendToTarget();
                                break;
                            case 201:
                                // 暂时无数据
                                if (mListAdapter.getItemCount() == 0) {
                                    mHandler.sendEmptyMessage(NO_LIST_DATA);
                                } else {
                                    mHandler.sendEmptyMessage(NO_MORE_LIST_DATA);
                                }
                                break;
                            case 500:
                                // 数据获取失败
                                mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
                                break;
                            case 504:
                                // 已经到达尽头
                                mHandler.sendEmptyMessage(NO_MORE_LIST_DATA);
                                break;
                            // Any other server code posts no message.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        DialogHelper.stopProgressDlg();
                        // Network-level failures share the failure and no-data handling in
                        // mHandler.
                        mHandler.sendEmptyMessage(GET_LIST_DATA_FAILURE);
                    }

                }
        );
    }

    /**
     * Passed to the RecordListAdapter constructor in initView.
     */
    public abstract boolean isUnPick();

    /**
     * 子类重写实现通过合适的URL取得远程列表
     *
     * @param isStart 是否为首次请求
     * @return 子类返回URL字串
     */
    @Override
    public String getRequestUrl(boolean isStart) {
        // The default returns null, so a subclass must override this to produce a URL for
        // requestOrderListData.
        return null;
    }

    /**
     * 此方法被子类重写以返回自己的列表item
     *
     * @param json 后台返回的json格式数据
     * @return 返回列表
     */
    @Override
    public ArrayList<PackageBox> getListByJson(String json) {
        return null;
    }

    public void showOnekeyOpenboxDialog(String guiziName, int distance) {
        // The cabinet name and the integer meter distance are colored and centered inside the
        // warning text.
        SpannableStringBuilder builder = new SpanUtils()
                .append("您现在距")
                .append("『" + guiziName + "』").setForegroundColor(Color.parseColor("#157EFB")).setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("柜还有").append("『" + String.valueOf(distance) + "』").setForegroundColor(Color.parseColor("#157EFB")).setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("米，为避免由于距离过远造成包裹丢失，请务必保证您在正确的快递柜旁操作。")
                .create();
        SpannableStringBuilder agreementBuilder = new SpanUtils()
                .append("《用户须知》")
                .setForegroundColor(Color.parseColor("#157EFB"))
                .create();

        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        // Inflating into a new FrameLayout as parent keeps the layout parameters of the dialog's
        // root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_openbox, new FrameLayout(getActivity()));
        TextView tvTip = view.findViewById(R.id.tv_openbox_tip);
        tvTip.setText(builder);
        TextView tvDistance = view.findViewById(R.id.tv_openbox_distance);
        tvDistance.setText(getString(R.string.label_openbox_distance, String.valueOf(distance)));
        // The distance label is filled in but hidden, because the distance already appears in the
        // tip text.
        tvDistance.setVisibility(View.GONE);

        TextView tvAgreement = view.findViewById(R.id.tv_openbox_agreement);
        tvAgreement.setText(agreementBuilder);
        // Opens the bundled agreement page in WebActivity with its header shown.
        tvAgreement.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            H5Model h5Model = new H5Model();
            h5Model.setShowTitle(getResources().getString(R.string.user_register_protocol));
            h5Model.setWebUrl("file:///android_asset/Agreement2.html");
            bundle.putParcelable("h5Model", h5Model);
            bundle.putBoolean(WebActivity.EXTRA_SHOW_HEADER, true);
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dialog.dismiss());
        SlideLockView slideLockView = view.findViewById(R.id.slv_openbox);
        // A completed slide closes the dialog and posts OPEN_BOX_NOW, which opens the stored
        // packageBox.
        slideLockView.setOnSlidedListener(new SlideLockView.OnSlidedListener() {
            @Override
            public void OnSlided() {
                dialog.dismiss();
                mHandler.sendEmptyMessage(OPEN_BOX_NOW);
            }

            @Override
            public void onTouchSlideView() {
                // Touching the slider while it is disabled only shows a toast asking the user to
                // accept the agreement first.
                if (!slideLockView.isEnabled()) {
                    ToastUtils.showLong("请先阅读并同意用户协议");
                }
            }
        });
        CheckBox checkBox = view.findViewById(R.id.cb_agreement);
        checkBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> slideLockView.setEnabled(isChecked));
        checkBox.setChecked(true);
        // Also enables the slider directly, because setChecked(true) fires the listener only if
        // the box was unchecked before.
        slideLockView.setEnabled(true);

        dialog.setContentView(view);
        dialog.show();
    }
}
