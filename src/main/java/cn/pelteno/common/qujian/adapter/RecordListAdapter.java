/*
 * Shows parcel-locker records in a RecyclerView in one of two modes, fixed when the adapter is
 * built. Unpicked rows show a pickup code, a delivery time and an open-box button. Picked rows
 * show a pickup time and a status line. Callers add pages with addAll, which notifies the inserted
 * range, and empty the list with clear, which does not notify. Binding reads each PackageBox.
 * Clicking the open-box button on a row whose box is not yet open sends a message with what 1005
 * and that PackageBox to the Handler given to the constructor.
 */
package cn.pelteno.common.qujian.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.entity.PackageBox;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 快递柜 已取   未取 recycleview适配器
 */
public class RecordListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list for every row; it starts empty, grows only through addAll and empties only
     * through clear.
     */
    private ArrayList<PackageBox> mPackagetList = new ArrayList<>();
    /**
     * Mode flag chosen at construction: true binds every row as an unpicked parcel, false as a
     * picked or recovered one.
     */
    private boolean mIsUnPick;
    private Resources mResources;
    /**
     * Receives open-box requests from row clicks, so it must be non-null whenever an unpicked
     * row's button can be clicked.
     */
    private Handler mHandler;

    public RecordListAdapter(Context context, boolean isUnPick,Handler handler) {
        mContext = context;
        mIsUnPick = isUnPick;
        mInflater = LayoutInflater.from(mContext);
        mResources = context.getResources();
        this.mHandler = handler;
    }

    @Override
    public int getItemCount() {
        return mPackagetList.size();
    }

    /**
     * Records the old size so the inserted range starts at the old end: with 10 rows, adding 5
     * notifies positions 10 to 14. An empty input makes addAll return false, so nothing is
     * notified.
     */
    public void addAll(ArrayList<PackageBox> packageTraders) {
        int sizeInit = mPackagetList.size();
        if (mPackagetList.addAll(packageTraders)) {
            notifyItemRangeInserted(sizeInit, packageTraders.size());
        }
    }

    /**
     * Only empties the list and sends no change notification, so the caller must notify the
     * RecyclerView before it binds positions that no longer exist.
     */
    public void clear() {
        if (mPackagetList.size() > 0) {
            mPackagetList.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.layout_record_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Any exception while binding is caught and ignored, so that row keeps whatever values its
        // recycled holder last showed.
        try {
            final PackageBox packageBox = mPackagetList.get(position);
            // Visibility and colours are set on every bind because holders are reused across
            // positions and would otherwise keep the previous row's state.
            viewHolder.recordTakeStartLl.setVisibility(mIsUnPick ? View.VISIBLE : View.GONE);
            viewHolder.recordTakeEndLl.setVisibility(mIsUnPick ? View.GONE : View.VISIBLE);
            viewHolder.recordStateTv.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            if (mIsUnPick) {
                //未取出的件
                viewHolder.tv_open_box.setEnabled(true);
                viewHolder.recordTakeTv.setTextColor(mContext.getResources().getColor(R.color.blue_text));
                viewHolder.recordTakeCodeTv.setTextColor(mContext.getResources().getColor(R.color.blue_text));
                viewHolder.recordTakeCodeTv.setText(packageBox.pickUpNo);

                // For a value shaped "yyyy-MM-dd HH:mm…", characters 5–9 give "MM-dd" and
                // characters 11–15 give "HH:mm". The length check of at least 16 keeps substring
                // in range. A null or shorter value hides both views with INVISIBLE, which keeps
                // their layout space.
                if (packageBox.deliveredTime != null && packageBox.deliveredTime.length() >= 16) {
                    viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeDayTv.setText(packageBox.deliveredTime.substring(5, 10));
                    viewHolder.recordTimeMinuteTv.setText(packageBox.deliveredTime.substring(11, 16));
                } else {
                    viewHolder.recordTimeDayTv.setVisibility(View.INVISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.INVISIBLE);
                }




                // Hidden in this mode, but the status switch below shows it again for a timed-out
                // parcel that has overDays.
                viewHolder.recordStateTv.setVisibility(View.GONE);

                // Only isOpenBox == 0 makes the button act. The listener is recreated on each bind
                // so it captures this row's packageBox.
                if (packageBox.isOpenBox == 0) {
                    viewHolder.iv_open_box.setVisibility(View.GONE);
                    viewHolder.tv_open_box.setEnabled(true);
                    viewHolder.tv_open_box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Clears a flag on the application singleton and rebinds all rows
                            // before sending the package to the handler as the message's obj.
                            MyApplication.getInstance().setFirstRecordState(false);
                            RecordListAdapter.this.notifyDataSetChanged();
                            mHandler.obtainMessage(1005,packageBox).sendToTarget();//去开箱
                        }
                    });
                } else {
                    //已经开过箱
                    viewHolder.iv_open_box.setVisibility(View.VISIBLE);
                    // Disabled so the button gives no click, even though a listener from an
                    // earlier bind of this holder may still be attached.
                    viewHolder.tv_open_box.setEnabled(false);
                }
            } else {
                //已经取出的件
                viewHolder.tv_open_box.setVisibility(View.GONE);

                viewHolder.recordStateTv.setVisibility(View.VISIBLE);
                if (packageBox.pickTime != null && packageBox.pickTime.length() >= 16) {
                    viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeDayTv.setText(packageBox.pickTime.substring(5, 10));
                    viewHolder.recordTimeMinuteTv.setText(packageBox.pickTime.substring(11, 16));
                } else {
                    viewHolder.recordTimeDayTv.setVisibility(View.INVISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.INVISIBLE);
                }
            }

            viewHolder.recordOrderPhone.setText(packageBox.postmanMobile);
            viewHolder.recordOrderAddress.setText(packageBox.cabinetAddress);//快递柜地址
            viewHolder.recordOrderNumber.setText(packageBox.packageNo);
            // isToday overrides the day text and forces it visible even when the time string was
            // too short. 1 gives "今天", 0 gives "昨天", and any other value keeps the parsed date.
            if(packageBox.isToday == 1){
                viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                viewHolder.recordTimeDayTv.setText("今天");
            }else if(packageBox.isToday == 0){
                viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                viewHolder.recordTimeDayTv.setText("昨天");
            }
            // A status not listed here leaves the state and end texts as the recycled holder last
            // set them.
            int status = packageBox.packageStatus;
            switch (status) {
                case 0://未取快递
                    viewHolder.recordStateTv.setText(packageBox.isTimeout ? "已超期" : "未取件");
                    // A timed-out parcel turns the pickup label and code red. If overDays is
                    // non-empty, it is appended: an overDays of "3" shows "已超期:3".
                    if (packageBox.isTimeout) {
                        if (!TextUtils.isEmpty(packageBox.overDays)) {
                            viewHolder.recordStateTv.setVisibility(View.VISIBLE);
                            viewHolder.recordStateTv.setText("已超期:"+packageBox.overDays);
                        }
                        viewHolder.recordTakeTv.setTextColor(mContext.getResources().getColor(R.color.red_light));
                        viewHolder.recordTakeCodeTv.setTextColor(mContext.getResources().getColor(R.color.red_light));
                    }
                    break;
                case 8://已取件
                    viewHolder.recordTakeEndTv.setText("已取件");
                    viewHolder.recordStateTv.setText("包裹已于" + packageBox.pickTime + "取走");
                    break;

                case 5://投递员已收回
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("快递员已收回，如有疑问请咨询快递员");
                    break;
                // Status 9 falls through and shares the administrator-recovered texts with status
                // 2.
                case 9:
                case 2://管理员已收回
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("管理员已收回，如有疑问请咨询快递员");
                    break;
                case 7://异常收回
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("异常回收");
                    break;
                case 6://超期收回
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("逾期回收");
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, so an id follows the row's place in the list rather than the
        // record it shows.
        return position;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values on the cached
     * fields.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView recordTakeTv;
        private TextView recordTakeCodeTv;
        private LinearLayout recordTakeStartLl;

        private TextView recordTakeEndTv;
        private LinearLayout recordTakeEndLl;

        private TextView recordTimeDayTv;
        private TextView recordTimeMinuteTv;

        private TextView recordStateTv;
        private TextView recordOrderNumber;
        private TextView recordOrderPhone;
        private TextView recordOrderAddress;
        private ImageView iv_open_box;
        private TextView tv_open_box;

        public ViewHolder(View root) {
            super(root);

            recordTakeTv = (TextView) root.findViewById(R.id.record_take_tv);
            recordTakeCodeTv = (TextView) root.findViewById(R.id.record_take_code_tv);
            recordTakeStartLl = (LinearLayout) root.findViewById(R.id.record_take_start_ll);

            recordTakeEndTv = (TextView) root.findViewById(R.id.record_take_end_tv);
            recordTakeEndLl = (LinearLayout) root.findViewById(R.id.record_take_end_ll);

            recordTimeDayTv = (TextView) root.findViewById(R.id.record_time_day_tv);
            recordTimeMinuteTv = (TextView) root.findViewById(R.id.record_time_minute_tv);

            recordStateTv = (TextView) root.findViewById(R.id.record_state_tv);
            recordOrderNumber = (TextView) root.findViewById(R.id.record_order_number);
            recordOrderPhone = (TextView) root.findViewById(R.id.record_order_phone);
            recordOrderAddress = (TextView) root.findViewById(R.id.record_order_address);
            iv_open_box = (ImageView) root.findViewById(R.id.iv_open_box);
            tv_open_box = (TextView) root.findViewById(R.id.tv_open_box);
        }
    }
}
