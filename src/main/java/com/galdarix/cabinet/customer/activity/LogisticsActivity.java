/*
 * Shows the tracking history of one parcel. initView reads the search keyword passed in the intent
 * and records it in the search history when its type is 1. It then either shows a
 * waiting-for-shipment view, when there is no waybill number, or posts MSG_GET_LIST_DATA. The
 * handler sends the waybill to the detail endpoint, and the HTTP callbacks store the parsed
 * ExpressDetail and post an update or no-result message, so view changes run through
 * handleMessage. afterGetData turns the way and box status codes into a status label and fills
 * mExpressDetailDatas, which DeliverAdapter draws as a timeline; onDestroy saves the history.
 */
package com.galdarix.cabinet.customer.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.GlideApp;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.ExpressDetail;
import com.galdarix.cabinet.customer.entity.ExpressDetailData;
import com.galdarix.cabinet.customer.entity.SearchExpressKeyWord;
import com.galdarix.cabinet.customer.utils.AsSearchExpressHistory;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.GsonUtils;
import com.galdarix.cabinet.customer.view.CustomListView;
import com.galdarix.common.util.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_product)
    ImageView iv_product;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.linear_no_result)
    LinearLayout linear_no_result;
    @BindView(R.id.linear_wait_result)
    LinearLayout linear_wait_result;
    @BindView(R.id.scrollSV)
    ScrollView mScrollView;
    @BindView(R.id.listview)
    CustomListView mListView;//物流列表

    /**
     * Created only when a waybill number exists; afterGetData calls notifyDataSetChanged on it,
     * and that call is reached only through a request started in the same branch of initView.
     */
    private DeliverAdapter mAdapter;
    private ExpressDetail mExpressDetail;
    /**
     * Rows for the adapter; null until afterGetData assigns a reply's data, and getCount returns 0
     * while it is null.
     */
    private ExpressDetailData[] mExpressDetailDatas;
    private String mOrderNo;
    private String mOrderCompany;
    /**
     * Codes read by afterGetData and getView: 0 is labelled as arrived at the cabinet, 1, 2 and 8
     * as taken out, and empty or -1 as having no cabinet record.
     */
    private String mBoxStatus;// 快递格口状态

    /**
     * Message codes for mHandler; initView and the network callbacks only post these, and
     * handleMessage makes the matching view changes.
     */
    private static final int MSG_GET_LIST_DATA = 1001;
    private static final int MSG_UPDATE_LIST_DATA = 1002;
    private static final int MSG_NO_LIST_DATA = 1003;
    private static final int MSG_ERRO_LIST_DATA = 1004;
    private static final int MSG_WAIT_ORDER = 1005;
    private AsSearchExpressHistory as;
    /**
     * Search entry from the intent. It supplies the waybill number, the company name and code, the
     * goods name and image, and expressType, which decides the search-history record and the
     * in-transit label. It stays null when no extra was passed.
     */
    private SearchExpressKeyWord keyWord;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so messages
     * are handled on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Starts the network request; requestLogisticsData itself posts MSG_ERRO_LIST_DATA
                // when the phone or waybill number is empty.
                case MSG_GET_LIST_DATA:
                    requestLogisticsData("https://api.example/ec_coupon/fastMail/fastMailDetail");
                    break;

                case MSG_UPDATE_LIST_DATA:
                    afterGetData();
                    break;
                // Error and empty replies share one view: the list and the waiting panel are
                // hidden, the no-result panel is shown and the goods name is cleared. With no
                // company name the label says the parcel is not in a cabinet; otherwise it says
                // the query found nothing.
                case MSG_ERRO_LIST_DATA:
                case MSG_NO_LIST_DATA:
                    mListView.setVisibility(View.GONE);
                    linear_wait_result.setVisibility(View.GONE);
                    linear_no_result.setVisibility(View.VISIBLE);
                    tv_name.setText("");
                    if (TextUtils.isEmpty(mOrderCompany)) {
                        tv_status.setText("未投入快递柜");
                    } else {
                        tv_status.setText("查询无结果");
                    }
                    tv_status.setTextColor(getResources().getColor(R.color.common_color));
                    break;
                // Used when there is no waybill number, or when an order is not shipped yet and
                // has no tracking rows. The goods name and image come from the intent's keyword,
                // not from the reply.
                case MSG_WAIT_ORDER:
                    mListView.setVisibility(View.GONE);
                    linear_wait_result.setVisibility(View.VISIBLE);
                    linear_no_result.setVisibility(View.GONE);
                    tv_name.setText(keyWord == null || TextUtils.isEmpty(keyWord.goodsName) ? "" : keyWord.goodsName);
                    tv_status.setText("待发货");
                    tv_code.setText("订单已提交，请耐心等待卖家发货");
                    tv_status.setTextColor(getResources().getColor(R.color.colorGreey));
                    // The image is loaded only when the keyword has one; otherwise iv_product
                    // keeps what it already showed.
                    if (keyWord != null && !TextUtils.isEmpty(keyWord.goodsImage)) {
                        GlideApp.with((Context) mContext).load(keyWord.goodsImage).dontAnimate().placeholder(R.drawable.courier_icon_cabinet)
                                .into(iv_product);
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    /**
     * mOrderNo and keyWord must be filled here before the posted MSG_GET_LIST_DATA is handled,
     * because requestLogisticsData reads both.
     */
    @Override
    public void initView() {
        mTitleText.setText("物流详情");
        as = AsSearchExpressHistory.getInstance(LogisticsActivity.this);
        // A missing extra leaves keyWord, mOrderNo and mOrderCompany null, which leads to the
        // waiting view below.
        Serializable object = getIntent().getSerializableExtra(EXTRA_EXPRESS_INFO);
        if (object != null) {
            keyWord = (SearchExpressKeyWord) object;
            mOrderNo = keyWord.expressNum;
            mOrderCompany = keyWord.companyName;
            if (keyWord.expressType == 1) {// 添加查询历史
                as.addSearchHistory(keyWord);
            }

        }
        mBackBtn.setVisibility(View.VISIBLE);
        // An empty waybill number means no adapter is set and no request is made. Otherwise the
        // header shows the company, a full-width colon and the number, e.g. company A and number
        // 123 give A：123, or a fixed prefix with the number when the company is unknown.
        if (TextUtils.isEmpty(mOrderNo)) {
            mHandler.sendEmptyMessage(MSG_WAIT_ORDER);
        } else {
            if (TextUtils.isEmpty(mOrderCompany)) {
                tv_code.setText("快递单号：" + mOrderNo);
            } else {
                tv_code.setText(mOrderCompany + "：" + mOrderNo);
            }
            mAdapter = new DeliverAdapter();
            mListView.setAdapter(mAdapter);
            // Posting instead of calling directly lets initView finish before the request starts.
            mHandler.sendEmptyMessage(MSG_GET_LIST_DATA);
        }
    }
    @Override
    public void initData(){

    }
    /**
     * Runs only from MSG_UPDATE_LIST_DATA, after onSuccess stored a reply with code P200. The
     * goods name and image are set only when non-empty, so earlier values stay otherwise. All
     * three panels are hidden first, and one of them is shown again below.
     */
    public void afterGetData() {
        if (mExpressDetail != null) {
            String goodUrl = mExpressDetail.getBody().getGoodsImage();
            if(!TextUtils.isEmpty(goodUrl)){
                GlideApp.with(mContext).load(goodUrl).dontAnimate().placeholder(R.drawable.courier_icon_cabinet)
                        .into(iv_product);
            }
            String goodName = mExpressDetail.getBody().getGoodsName();
            if (!TextUtils.isEmpty(goodName)) {
                tv_name.setText(goodName);
            }
            linear_no_result.setVisibility(View.GONE);
            linear_wait_result.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            // onSuccess has already checked this code, so this branch only matters for other
            // callers; a non-P200 reply gets the error view.
            if (!"P200".equals(mExpressDetail.getCode())) {
                mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            } else {
                // The label starts as a fallback and is replaced according to the way status. 20
                // is labelled as awaiting shipment, while empty, 30 or 40 defer to the box status:
                // 0 is arrived at the cabinet, and 1, 2 or 8 taken out of it. Any other way
                // status, or a box status such as 5, keeps the fallback.
                String wayStatus = mExpressDetail.getBody().getWayStatus();
                mBoxStatus = mExpressDetail.getBody().getBoxStatus();
                tv_status.setTextColor(getResources().getColor(R.color.common_color));
                tv_status.setText("暂无");
                if ("20".equals(wayStatus)) {
                    tv_status.setText("待发货");
                    tv_status.setTextColor(getResources().getColor(R.color.colorGreey));
                } else if (TextUtils.isEmpty(wayStatus) || "30".equals(wayStatus) || "40".equals(wayStatus)) {
                    // An empty or -1 box status means no cabinet record: expressType 0 gives the
                    // in-transit label and any other type the not-in-cabinet label, both in grey.
                    if (!TextUtils.isEmpty(mBoxStatus) && !"-1".equals(mBoxStatus)) {
                        if ("0".equals(mBoxStatus)) {//已到达快递柜
                            tv_status.setText("已到达快递柜");
                        } else if ("1".equals(mBoxStatus)) {
                            tv_status.setText("已从快递柜取走");
                        } else if ("2".equals(mBoxStatus)) {
                            tv_status.setText("已从快递柜取走");
                        } else if ("8".equals(mBoxStatus)) {
                            tv_status.setText("已从快递柜取走");
                        }
                    } else {
                        tv_status.setText(keyWord.expressType == 0 ? "运输中" : "未投入快递柜");
                        tv_status.setTextColor(getResources().getColor(R.color.colorGreey));
                    }
                }

                // Only an unshipped order with no tracking rows switches to the waiting view. Any
                // other reply shows the list, even one with a null or empty row array, in which
                // case getCount is 0.
                if ("20".equals(wayStatus) && (mExpressDetail.getBody().getData() == null || mExpressDetail.getBody().getData().length <= 0)) {
                    mHandler.sendEmptyMessage(MSG_WAIT_ORDER);
                } else {
                    // The array must be assigned before notifyDataSetChanged so that the adapter
                    // sees the new rows; the scroll then returns the page to the top.
                    mExpressDetailDatas = mExpressDetail.getBody().getData();

                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    mScrollView.smoothScrollTo(0, 0);
                }

            }


        }
    }

    /**
     * 物流栏的适配器
     */
    public class DeliverAdapter extends BaseAdapter {

        /**
         * Reads mExpressDetailDatas directly, so it reflects only what afterGetData last assigned.
         */
        @Override
        public int getCount() {
            return mExpressDetailDatas == null ? 0 : mExpressDetailDatas.length;
        }

        @Override
        public Object getItem(int position) {
            return mExpressDetailDatas == null ? null : mExpressDetailDatas[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        /**
         * Rows are recycled, so every style is first reset to the grey past-entry look and then
         * overridden for position 0, the last position and position 1. Without the reset, a
         * recycled first row would keep its black text and its ongoing icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows inflate deliver_item and cache their views in a ViewHolder tag; recycled
            // rows reuse that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LogisticsActivity.this).inflate(R.layout.deliver_item, null);
                viewHolder = new ViewHolder();
                viewHolder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.dateTV = (TextView) convertView.findViewById(R.id.dateTV);
                viewHolder.pointIV = (ImageView) convertView.findViewById(R.id.pointIV);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ExpressDetailData detailData = (ExpressDetailData) getItem(position);
            if (detailData != null) {
                viewHolder.contentTV.setText(detailData.getContext());
                viewHolder.timeTV.setTextColor(getResources().getColor(R.color.common_gray));
                viewHolder.dateTV.setTextColor(getResources().getColor(R.color.common_gray));
                viewHolder.contentTV.setTextColor(getResources().getColor(R.color.common_gray));
                convertView.findViewById(R.id.topLineTV).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.bottomLineTV).setVisibility(View.VISIBLE);
                viewHolder.pointIV.setImageResource(R.drawable.logistics_icon_past);
                // 最新状态的处理
                if (position == 0) {
                    // First row: black text and no line above, with a line below only if more rows
                    // follow. Its dot shows the ongoing icon, or the cabinet-over icon for box
                    // status 1, 2 or 8, or the cabinet icon for 0.
                    viewHolder.timeTV.setTextColor(getResources().getColor(R.color.black));
                    viewHolder.dateTV.setTextColor(getResources().getColor(R.color.black));
                    viewHolder.contentTV.setTextColor(getResources().getColor(R.color.black));
                    convertView.findViewById(R.id.topLineTV).setVisibility(View.INVISIBLE);
                    if (getCount() > 1) {
                        convertView.findViewById(R.id.bottomLineTV).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.bottomLineTV).setVisibility(View.INVISIBLE);
                    }
                    viewHolder.pointIV.setImageResource(R.drawable.logistics_icon_ongoing);
                    if (!TextUtils.isEmpty(mBoxStatus)) {
                        int boxWStatu = Integer.parseInt(mBoxStatus);
                        // 开仓状态
                        if (boxWStatu == 1 || boxWStatu == 2 || boxWStatu == 8) {
                            viewHolder.pointIV.setImageResource(R.drawable.logistics_icon_cabinet_over);//已结束状态
                        } else if (boxWStatu == 0) {// 到达快递格
                            viewHolder.pointIV.setImageResource(R.drawable.logistics_icon_cabinet);
                        }
                    }
                } else if (position == getCount() - 1) {
                    // The last row, when it is not also the first, drops its lower line so that
                    // the timeline ends there.
                    viewHolder.timeTV.setTextColor(getResources().getColor(R.color.common_gray));
                    viewHolder.dateTV.setTextColor(getResources().getColor(R.color.common_gray));
                    viewHolder.contentTV.setTextColor(getResources().getColor(R.color.common_gray));
                    convertView.findViewById(R.id.topLineTV).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.bottomLineTV).setVisibility(View.INVISIBLE); //bottomLine不显示
                }
                // Entries that mention cabinet storage get a longer wording. The replace only
                // changes the text when the phrase is followed by a full-width comma; otherwise
                // the text stays as it is.
                if (detailData.getContext().contains("入柜")) {
                    String content = detailData.getContext().replace("入柜，", "已投入快递柜：");
                    viewHolder.contentTV.setText(content);
                }
                // When the parcel has left the cabinet, the first row carries the cabinet-over
                // icon and the second row the cabinet icon, marking where it was stored.
                if (position == 1) {
                    if (!TextUtils.isEmpty(mBoxStatus)) {
                        int boxWStatu = Integer.parseInt(mBoxStatus);
                        // 开仓状态
                        if (boxWStatu == 1 || boxWStatu == 2 || boxWStatu == 8) {
                            viewHolder.pointIV.setImageResource(R.drawable.logistics_icon_cabinet);
                        }
                    }
                }
                String time = detailData.getFtime();
                // Times of at least 19 characters in the form yyyy-MM-dd HH:mm:ss are cut from the
                // end. The five characters after skipping three from the end give HH:mm, so
                // 12:34:56 shows as 12:34, and all but the last nine characters give the date with
                // dots instead of dashes. Null or shorter times show a no-time text and hide the
                // date.
                if (time != null && time.length() >= 19) {// yyyy-MM-dd HH:mm:ss
                    viewHolder.timeTV.setText(time.substring(time.length() - 8, time.length() - 3));
                    String date = time.substring(0, time.length() - 9).replace("-", ".");
                    viewHolder.dateTV.setText(date);
                    viewHolder.dateTV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeTV.setText("暂无时间");
                    viewHolder.dateTV.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches the four row views found at inflation so recycled rows skip findViewById; the two
         * line views are still looked up on each call.
         */
        class ViewHolder {
            /**
             * 时间
             */
            public TextView timeTV;
            /**
             * 日期
             */
            public TextView dateTV;
            /**
             * 包裹状态
             */
            public TextView contentTV;
            /**
             * 点
             */
            public ImageView pointIV;

        }
    }

    /**
     * Bound by Butterknife to the back button; the tracker is notified first, and then the
     * activity finishes.
     */
    @OnClick({R.id.back_img})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back_img:// 返回
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the stored phone number and the waybill number first; if either is empty, a toast and
     * the error view are shown and no request is sent. The request carries the company code, the
     * waybill number, an empty phone field and a fixed version string.
     */
    private void requestLogisticsData(String url) {
        String phone = LeJiaApplication.getInstance().getMobile();
        if (TextUtils.isEmpty(phone)) {
            AppToast.showLongText(this, "号码不能为空，请绑定手机号码~");
            mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            return;
        }
        if (TextUtils.isEmpty(mOrderNo)) {
            AppToast.showLongText(this, "订单号不能为空~");
            mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("com", keyWord.comPanyNum);
        params.add("wayBillNo", mOrderNo);
        params.add("phone", "");
        params.add("version", "E1_0_1");
        // onStart shows a loading dialog unless the activity is finishing. Failure closes the
        // dialog and posts the error message. Success closes it, parses the body, and posts an
        // update for code P200 or no-data otherwise.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isFinishing()) {
                    DialogHelper.showDialogForLoading(LogisticsActivity.this, getString(R.string.loading), true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Any exception thrown while reading or parsing the reply ends in the no-data
                // view. An empty body posts nothing and only closes the dialog.
                try {
                    DialogHelper.stopProgressDlg();
                    String json = new String(response);
                    if (!TextUtils.isEmpty(json)) {
                        mExpressDetail = GsonUtils.fromJson(json, ExpressDetail.class);
                        if ("P200".equals(mExpressDetail.getCode())) {
                            mHandler.sendEmptyMessage(MSG_UPDATE_LIST_DATA);
                        } else {
                            mHandler.sendEmptyMessage(MSG_NO_LIST_DATA);
                        }
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MSG_NO_LIST_DATA);
                }
            }
        });
    }

    /**
     * Intent extra key under which callers pass the SearchExpressKeyWord that initView reads.
     */
    public static final String EXTRA_EXPRESS_INFO = "extra_express_info";

    /**
     * Writes out the search history that initView may have added to; as is null only if initView
     * never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (as != null) {
            as.saveHistory();
        }
    }

}
