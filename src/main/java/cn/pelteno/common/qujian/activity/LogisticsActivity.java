/*
 * Shows the tracking history of one parcel. onCreate binds the views and calls initView, which
 * reads a SearchExpressKeyWord from the intent and then posts messages to mHandler; each message
 * drives one step: fetch, render, or show the wait or no-result panel. requestLogisticsData posts
 * a JSON request and parses the reply into mExpressDetail. afterGetData reads mExpressDetail to
 * set the header status and fills mExpressDetailDatas and mBoxStatus, which DeliverAdapter renders
 * as a timeline. onDestroy cancels requests, drops queued messages and saves the search history.
 */
package cn.pelteno.common.qujian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelteno.common.GlideApp;
import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.qujian.entity.ExpressDetail;
import cn.pelteno.common.qujian.entity.ExpressDetailData;
import cn.pelteno.common.qujian.entity.SearchExpressKeyWord;
import cn.pelteno.common.qujian.utils.AsSearchExpressHistory;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.GsonUtils;
import cn.pelteno.common.qujian.views.CustomListView;
import cn.pelteno.common.utils.StatusBarUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_EXPRESS_INFO = "extra_express_info";
    /**
     * Message codes handled by mHandler; the error and no-data codes share one branch and render
     * the same panel.
     */
    private static final int MSG_GET_LIST_DATA = 1001;
    private static final int MSG_UPDATE_LIST_DATA = 1002;
    private static final int MSG_NO_LIST_DATA = 1003;
    private static final int MSG_ERRO_LIST_DATA = 1004;
    private static final int MSG_WAIT_ORDER = 1005;
    @BindView(R.id.back_img)
    @Nullable
    public View mBackBtn;
    @BindView(R.id.title_text)
    @Nullable
    public TextView mTitleText;
    @BindView(R.id.tv_sure)
    @Nullable
    protected TextView tv_sure;
    @BindView(R.id.linear_no_result)
    LinearLayout linear_no_result;
    @BindView(R.id.linear_wait_result)
    LinearLayout linear_wait_result;
    @BindView(R.id.listview)
    CustomListView mListView;
    @BindView(R.id.iv_product)
    ImageView iv_product;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_code)
    TextView tv_code;
    /**
     * Trace entries shown by DeliverAdapter; null until a successful reply has been rendered,
     * which makes the adapter count zero.
     */
    private ExpressDetailData[] mExpressDetailDatas;
    private ExpressDetail mExpressDetail;
    private String mOrderNo;
    private String mOrderCompany;
    private DeliverAdapter mAdapter;
    @BindView(R.id.scrollSV)
    ScrollView mScrollView;
    /**
     * Cabinet state string from the last reply; afterGetData uses it for the header label and
     * DeliverAdapter uses it for the icons of rows 0 and 1.
     */
    private String mBoxStatus;
    private AsSearchExpressHistory as;
    private SearchExpressKeyWord keyWord;
    /**
     * Kept so onDestroy can cancel the request still in flight for this context.
     */
    private AsyncHttpClient mClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logistics);
        StatusBarUtils.bind(this);

        ButterKnife.bind(this);
        initView();
    }

    /**
     * A Handler built with no looper argument attaches to the thread that constructs the activity,
     * so every view update posted here runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_LIST_DATA:
                    requestLogisticsData("https://api.courier.example/api/realTimeQuery.json");
                    break;
                case MSG_UPDATE_LIST_DATA:
                    afterGetData();
                    break;
                case MSG_ERRO_LIST_DATA:
                case MSG_NO_LIST_DATA:
                    // Both failure codes hide the list and the wait panel; the status label then
                    // depends only on whether a company name came with the intent.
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
                case MSG_WAIT_ORDER:
                    mListView.setVisibility(View.GONE);
                    linear_wait_result.setVisibility(View.VISIBLE);
                    linear_no_result.setVisibility(View.GONE);
                    // Goods name and image come from the intent's keyword, not from a server
                    // reply, because this branch is also reached before any request is made.
                    tv_name.setText(TextUtils.isEmpty(keyWord.goodsName) ? "" : keyWord.goodsName);
                    tv_status.setText("待发货");
                    tv_code.setText("订单已提交，请耐心等待卖家发货");
                    tv_status.setTextColor(getResources().getColor(R.color.colorGreey));
                    if (!TextUtils.isEmpty(keyWord.goodsImage)) {
                        GlideApp.with(LogisticsActivity.this).load(keyWord.goodsImage).dontAnimate().placeholder(R.drawable.courier_icon_cabinet).into(iv_product);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs after ButterKnife.bind, so every bound view field is already set.
     */
    public void initView() {
        mTitleText.setText(getString(R.string.title_logistics));
        as = AsSearchExpressHistory.getInstance(this);
        Serializable serExtra = getIntent().getSerializableExtra(EXTRA_EXPRESS_INFO);
        if (serExtra != null) {
            keyWord = (SearchExpressKeyWord) serExtra;
            mOrderNo = keyWord.expressNum;
            mOrderCompany = keyWord.companyName;
            // Only keywords with expressType 1 are added to the history that onDestroy saves.
            if (keyWord.expressType == 1) {
                as.addSearchHistory(keyWord);
            }
        }

        mBackBtn.setVisibility(View.VISIBLE);
        // This listener replaces the debounced one installed by the view binding, because it is
        // set after binding.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no order number there is nothing to query: the wait panel is shown and no adapter
        // is created.
        if (TextUtils.isEmpty(mOrderNo)) {
            mHandler.sendEmptyMessage(MSG_WAIT_ORDER);
            return;
        }

        // Example: company empty and number "123" gives the header "快递单号：123"; otherwise the
        // company name replaces that label.
        if (TextUtils.isEmpty(mOrderCompany)) {
            tv_code.setText("快递单号：" + mOrderNo);
        } else {
            tv_code.setText(mOrderCompany + "：" + mOrderNo);
        }
        // The adapter must exist before MSG_GET_LIST_DATA is sent, because afterGetData calls
        // notifyDataSetChanged on it.
        mAdapter = new DeliverAdapter();
        mListView.setAdapter(mAdapter);
        mHandler.sendEmptyMessage(MSG_GET_LIST_DATA);
    }

    /**
     * Runs on MSG_UPDATE_LIST_DATA after onSuccess has stored mExpressDetail; returns silently if
     * nothing was parsed.
     */
    public void afterGetData() {
        if (mExpressDetail == null) {
            return;
        }

        // Goods image and name are applied before the return-code check, so they stay visible even
        // when the error panel follows.
        if (mExpressDetail.getData() != null) {
            if (!TextUtils.isEmpty(mExpressDetail.getData().getGoodsImage())) {
                GlideApp.with(this).load(mExpressDetail.getData().getGoodsImage()).dontAnimate().placeholder(R.drawable.courier_icon_cabinet).into(iv_product);
            }
            if (!TextUtils.isEmpty(mExpressDetail.getData().getGoodsName())) {
                tv_name.setText(mExpressDetail.getData().getGoodsName());
            }
        }
        // All three content panels are hidden first; each exit below re-shows exactly one of them
        // through a message or the list.
        linear_no_result.setVisibility(View.GONE);
        linear_wait_result.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        // onSuccess only sends this message for "0000", so this branch is reached only if the
        // reply changes between the two checks.
        if (!"0000".equals(mExpressDetail.getRetCode())) {
            mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            return;
        }

        if (mExpressDetail.getData() == null) {
            mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            return;
        }
        String status = mExpressDetail.getData().getStatus();
        mBoxStatus = mExpressDetail.getData().getState();

        // Defaults to "暂无"; any status other than "20", "30", "40" or empty keeps this label.
        tv_status.setTextColor(getResources().getColor(R.color.common_color));
        tv_status.setText("暂无");
        if ("20".equals(status)) {
            tv_status.setText("待发货");
            tv_status.setTextColor(getResources().getColor(R.color.colorGreey));
        } else if (TextUtils.isEmpty(status)
                || "30".equals(status)
                || "40".equals(status)) {

            // An empty or "-1" cabinet state gives a label chosen by expressType: 0 gets "运输中",
            // any other value gets "未投入快递柜". States "1", "2" and "8" all map to the same picked-up
            // label, and unlisted states keep "暂无".
            if (TextUtils.isEmpty(mBoxStatus) || "-1".equals(mBoxStatus)) {
                tv_status.setText(keyWord.expressType == 0 ? "运输中" : "未投入快递柜");
                tv_status.setTextColor(getResources().getColor(R.color.colorGreey));
            } else if ("0".equals(mBoxStatus)) {
                tv_status.setText("已到达快递柜");

            } else if ("1".equals(mBoxStatus)) {
                tv_status.setText("已从快递柜取走");

            } else if ("2".equals(mBoxStatus)) {
                tv_status.setText("已从快递柜取走");

            } else if ("8".equals(mBoxStatus)) {
                tv_status.setText("已从快递柜取走");
            }

        }

        // Status "20" with no trace entries switches to the wait panel instead of an empty list;
        // status "20" with entries still shows the list.
        if ("20".equals(status) && (mExpressDetail.getData().getData() == null
                || mExpressDetail.getData().getData().length <= 0)) {
            mHandler.sendEmptyMessage(MSG_WAIT_ORDER);
            return;
        }

        mExpressDetailDatas = mExpressDetail.getData().getData();
        mListView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        // Resets the scroll to the top so the newest entry, row 0, is visible after a refresh.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    @OnClick({R.id.back_img})
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            finish();
        }
    }

    /**
     * Called from mHandler on MSG_GET_LIST_DATA; the result comes back by posting
     * MSG_UPDATE_LIST_DATA, MSG_NO_LIST_DATA or MSG_ERRO_LIST_DATA.
     */
    private void requestLogisticsData(String url) {

        // A bound mobile number and an order number are required; either one missing shows a toast
        // and the error panel without any network call.
        if (TextUtils.isEmpty(MyApplication.getInstance().getMobile())) {
            ToastUtils.showShort("号码不能为空，请绑定手机号码~");
            mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            return;
        }

        if (TextUtils.isEmpty(mOrderNo)) {
            ToastUtils.showShort("订单号不能为空~");
            mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            return;
        }
        // Request body: method name, the session token, the order number and the company code from
        // the intent keyword.
        JSONObject param = new JSONObject();
        param.put("method", "realTimeQuery");
        param.put("token", MyApplication.getInstance().getToken());
        param.put("orderSn", mOrderNo);
        param.put("companyCode", keyWord.comPanyNum);

        AsyncHttpClient client = new AsyncHttpClient();
        mClient = client;

        StringEntity entity = null;

        try {
            entity = new StringEntity(param.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        client.post(this, url, entity, "application/json", new AsyncHttpResponseHandler() {

            public void onStart() {
                super.onStart();

                // The loading dialog is skipped once the activity is finishing, so it is never
                // shown on a window that is closing.
                if (!isFinishing())
                    DialogHelper.showDialogForLoading(LogisticsActivity.this, getString(R.string.loading), true);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(MSG_ERRO_LIST_DATA);
            }

            // An empty body only dismisses the dialog and sends no message, so the panels keep
            // their previous state.
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    DialogHelper.stopProgressDlg();

                    String jsonData = new String(responseBody);
                    if (!TextUtils.isEmpty(jsonData)) {
                        mExpressDetail = GsonUtils.fromJson(jsonData, ExpressDetail.class);
                        // A code other than "0000" goes to the no-result panel; any exception from
                        // parsing or from a null result does the same.
                        if ("0000".equals(mExpressDetail.getRetCode())) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mClient != null) {
            // The second argument lets requests that are already running be interrupted; removing
            // all pending messages afterwards keeps mHandler from touching views after destroy.
            mClient.cancelRequests(this, true);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (as != null) {
            as.saveHistory();

        }
    }

    /**
     * Renders mExpressDetailDatas as a vertical timeline in which row 0 is the newest entry and
     * gets the highlighted style.
     */
    public class DeliverAdapter extends BaseAdapter {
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
            // Every row reports id 0, so callers cannot tell rows apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the holder stored in the view tag, so findViewById runs once per
            // new row view.
            ViewHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(LogisticsActivity.this).inflate(R.layout.deliver_item, null);
                holder = new ViewHolder();
                holder.contentTV = convertView.findViewById(R.id.contentTV);
                holder.timeTV = convertView.findViewById(R.id.timeTV);
                holder.dateTV = convertView.findViewById(R.id.dateTV);

                holder.pointIV = convertView.findViewById(R.id.pointIV);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            ExpressDetailData data = (ExpressDetailData) getItem(position);

            if (data == null) {
                return convertView;
            }

            // Every row is first reset to the plain style (gray text, both connector lines, past
            // icon), because a recycled view may still carry first-row or last-row styling.
            holder.contentTV.setText(data.getContext());
            holder.timeTV.setTextColor(getResources().getColor(R.color.common_gray));
            holder.dateTV.setTextColor(getResources().getColor(R.color.common_gray));
            holder.contentTV.setTextColor(getResources().getColor(R.color.common_gray));
            convertView.findViewById(R.id.topLineTV).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.bottomLineTV).setVisibility(View.VISIBLE);
            holder.pointIV.setImageResource(R.drawable.logistics_icon_past);
            // Row 0 hides the top line and keeps the bottom line only when more rows follow.
            // Example: count 1 makes row 0 both first and last, so both lines are hidden.
            if (position == 0) {
                holder.timeTV.setTextColor(getResources().getColor(R.color.black));
                holder.dateTV.setTextColor(getResources().getColor(R.color.black));
                holder.contentTV.setTextColor(getResources().getColor(R.color.black));
                convertView.findViewById(R.id.topLineTV).setVisibility(View.INVISIBLE);
                if (getCount() > 1) {
                    convertView.findViewById(R.id.bottomLineTV).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.bottomLineTV).setVisibility(View.INVISIBLE);
                }

                holder.pointIV.setImageResource(R.drawable.logistics_icon_ongoing);

                // Cabinet states 1, 2 and 8 give row 0 the finished-cabinet icon and state 0 gives
                // the cabinet icon; any other state keeps the ongoing icon.
                if (!TextUtils.isEmpty(mBoxStatus)) {
                    int status = Integer.parseInt(mBoxStatus);
                    if (status == 1 || status == 2 || status == 8) {
                        holder.pointIV.setImageResource(R.drawable.logistics_icon_cabinet_over);
                    } else if (status == 0) {
                        holder.pointIV.setImageResource(R.drawable.logistics_icon_cabinet);
                    }
                }

            } else if (position == getCount() - 1) {
                holder.timeTV.setTextColor(getResources().getColor(R.color.common_gray));
                holder.dateTV.setTextColor(getResources().getColor(R.color.common_gray));
                holder.contentTV.setTextColor(getResources().getColor(R.color.common_gray));
                convertView.findViewById(R.id.topLineTV).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.bottomLineTV).setVisibility(View.INVISIBLE);
            }

            String decription = data.getContext();
            // Overwrites the raw text set above with a reworded version when the entry mentions
            // cabinet placement.
            if (decription.contains("入柜")) {

                decription = decription.replace("入柜，", "已投入快递柜：");
                holder.contentTV.setText(decription);
            }

            // When the parcel has left the cabinet, row 1 gets the cabinet icon while row 0 shows
            // the finished icon.
            if (position == 1) {
                if (!TextUtils.isEmpty(mBoxStatus)) {
                    int status = Integer.parseInt(mBoxStatus);
                    if (status == 1 || status == 2 || status == 8) {
                        holder.pointIV.setImageResource(R.drawable.logistics_icon_cabinet);
                    }
                }
            }

            String ftime = data.getFtime();

            // expects "yyyy-MM-dd HH:mm:ss": shows HH:mm and yyyy.MM.dd
            if (ftime != null && ftime.length() >= 19) {

                // For a 19-character value the time is characters 11 to 15 and the date is
                // characters 0 to 9 with dashes turned into dots; shorter or null values show a
                // placeholder and hide the date.
                String s = ftime.substring(ftime.length() - 8, ftime.length() - 3);
                holder.timeTV.setText(s);
                ftime = ftime.substring(0, ftime.length() - 9).replace("-", ".");
                holder.dateTV.setText(ftime);
                holder.dateTV.setVisibility(View.VISIBLE);
            } else {
                holder.timeTV.setText("暂无时间");

                holder.dateTV.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's text and icon views; the connector lines are looked up on each call
         * instead.
         */
        class ViewHolder {
            public TextView contentTV;
            public TextView timeTV;
            public TextView dateTV;
            public ImageView pointIV;

        }
    }

}
