/*
 * Shows parcel locker records in a RecyclerView in one of two modes fixed at construction. Pending
 * records show a pickup code and an open-box control, while finished records show an end label and
 * state text. Each bind fills in the order number, postman phone and cabinet address, slices a day
 * and a time out of a timestamp string, may swap the day for a today or yesterday label, and then
 * sets labels from the package status. Tapping open-box on a record not yet opened clears an
 * application flag, refreshes the list and posts the record to the supplied Handler.
 */
package com.galdarix.cabinet.customer.adapter;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.PackageBox;

import java.util.ArrayList;

public class RecordListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Handler mHandler;
    private Resources mResources;
    private boolean mIsUnPick;// 是否未取记录
    private LayoutInflater mInflater;
    private ArrayList<PackageBox> mPackagetList = new ArrayList<PackageBox>();

    public RecordListAdapter(Context context, boolean isUnPick,
            Handler handler) {
        this.mContext = context;
        this.mIsUnPick = isUnPick;
        this.mInflater = LayoutInflater.from(mContext);
        this.mResources = context.getResources();
        this.mHandler = handler;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mPackagetList.size();
    }

    public void addAll(ArrayList<PackageBox> list) {
        // Only appends, so rows already shown keep their positions, and the insert notice starts
        // at the old size.
        int lastIndex = mPackagetList.size();
        if (mPackagetList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }
    
    public void clear() {
        if (mPackagetList.size() > 0) {
            mPackagetList.clear();
        }
    }

    /**
     * Looks up every child view once when a row is inflated, so binding only has to set values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            recordTakeTv = (TextView) itemView.findViewById(R.id.record_take_tv);
            recordTakeCodeTv = (TextView) itemView.findViewById(R.id.record_take_code_tv);
            recordTakeStartLl = (LinearLayout) itemView.findViewById(R.id.record_take_start_ll);

            recordTakeEndTv = (TextView) itemView.findViewById(R.id.record_take_end_tv);
            recordTakeEndLl = (LinearLayout) itemView.findViewById(R.id.record_take_end_ll);

            recordTimeDayTv = (TextView) itemView.findViewById(R.id.record_time_day_tv);
            recordTimeMinuteTv = (TextView) itemView.findViewById(R.id.record_time_minute_tv);
            recordStateTv = (TextView) itemView.findViewById(R.id.record_state_tv);
            recordOrderNumber = (TextView)itemView.findViewById(R.id.record_order_number);
            recordOrderPhone = (TextView) itemView.findViewById(R.id.record_order_phone);
            recordOrderAddress = (TextView) itemView.findViewById(R.id.record_order_address);
            iv_open_box = (ImageView) itemView.findViewById(R.id.iv_open_box);
            tv_open_box = (TextView) itemView.findViewById(R.id.tv_open_box);
        }

        TextView recordTakeTv;
        TextView recordTakeCodeTv;
        LinearLayout recordTakeStartLl;

        TextView recordTakeEndTv;
        LinearLayout recordTakeEndLl;

        TextView recordTimeDayTv;
        TextView recordTimeMinuteTv;
        TextView recordStateTv;
        TextView recordOrderNumber;
        TextView recordOrderPhone;
        TextView recordOrderAddress;

        ImageView iv_open_box;    // 打开箱子按钮
        TextView tv_open_box;    // 打开箱子按钮
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_record_list_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
           final ViewHolder viewHolder = (ViewHolder) holder;
            final PackageBox packageBox = mPackagetList.get(position);
            
            // The state text colour is reset to gray on every bind because overdue records turn it
            // red and holders are recycled between records.
            viewHolder.recordTakeStartLl.setVisibility(mIsUnPick ? View.VISIBLE : View.GONE);
            viewHolder.recordTakeEndLl.setVisibility(mIsUnPick ? View.GONE : View.VISIBLE);
            viewHolder.recordStateTv.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            if (mIsUnPick) {
                viewHolder.tv_open_box.setEnabled(true);
                viewHolder.recordTakeTv.setTextColor(mContext.getResources().getColor(R.color.blue_text));
                viewHolder.recordTakeCodeTv.setTextColor(mContext.getResources().getColor(R.color.blue_text));

                viewHolder.recordTakeCodeTv.setText(packageBox.pickUpNo);

                // The timestamp needs at least 16 characters in the form yyyy-MM-dd HH:mm.
                // Characters 5 to 10 give MM-dd for the day view and 11 to 16 give HH:mm for the
                // minute view. A null or shorter value hides both views but keeps their space
                // (INVISIBLE).
                if(packageBox.deliveredTime!=null && packageBox.deliveredTime.length()>=16){
                    viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeDayTv.setText(packageBox.deliveredTime.substring(5,10));
                    viewHolder.recordTimeMinuteTv.setText(packageBox.deliveredTime.substring(11,16));
                } else {
                    viewHolder.recordTimeDayTv.setVisibility(View.INVISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.INVISIBLE);
                }
                // In pickup mode the state text stays hidden unless the overdue branch below turns
                // it back on for a record that has overdue days.
                viewHolder.recordStateTv.setVisibility(View.GONE);

                // An isOpenBox of 0 enables the open-box text and attaches its click handler; any
                // other value shows the icon and disables the text.
                if(packageBox.isOpenBox==0){
                    viewHolder.iv_open_box.setVisibility(View.GONE);
                    viewHolder.tv_open_box.setEnabled(true);
                    viewHolder.tv_open_box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The application flag is cleared and the list refreshed before the
                            // record is sent to the Handler with what code 1005. mHandler must be
                            // non-null, or the tap throws.
                            LeJiaApplication.getInstance().setFirstRecordState(false);
                            notifyDataSetChanged();
                            mHandler.obtainMessage(1005, packageBox).sendToTarget();
                        }
                    });
                } else {
                    viewHolder.iv_open_box.setVisibility(View.VISIBLE);
                    viewHolder.tv_open_box.setEnabled(false);
                }

            } else {
                viewHolder.tv_open_box.setVisibility(View.GONE);
                viewHolder.recordStateTv.setVisibility(View.VISIBLE);

                // Finished records use pickTime with the same length rule and the same slicing as
                // deliveredTime.
                if(packageBox.pickTime!=null && packageBox.pickTime.length()>=16){
                    viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.VISIBLE);
                    viewHolder.recordTimeDayTv.setText(packageBox.pickTime.substring(5,10));
                    viewHolder.recordTimeMinuteTv.setText(packageBox.pickTime.substring(11,16));
                } else {
                    viewHolder.recordTimeDayTv.setVisibility(View.INVISIBLE);
                    viewHolder.recordTimeMinuteTv.setVisibility(View.INVISIBLE);
                }
            }

            viewHolder.recordOrderPhone.setText(packageBox.postmanMobile);
            viewHolder.recordOrderAddress.setText(packageBox.cabinetAddress);
            viewHolder.recordOrderNumber.setText(packageBox.packageNo);

            // This runs after the timestamp slicing, so an isToday of 1 or 0 replaces the
            // month-day text and forces the day view visible even when the timestamp was too
            // short. Any other value keeps the sliced text.
            if (packageBox.isToday == 1) {
                viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                viewHolder.recordTimeDayTv.setText("今天");
                // today;  
            } else if (packageBox.isToday == 0) {
                viewHolder.recordTimeDayTv.setVisibility(View.VISIBLE);
                viewHolder.recordTimeDayTv.setText("昨天");
                // yesterday;  
            }

            // Status 0 chooses between the not-picked and overdue labels, and statuses 2 and 9
            // share one branch. Statuses with no case set no text here.
            switch (packageBox.packageStatus) {
                case 0:
                    viewHolder.recordStateTv.setText(packageBox.isTimeout ? "已超期" : "未取件");
                    // For an overdue record, the state text shows the overdue days in red only
                    // when overDays is non-empty, while the pickup label and code turn red either
                    // way.
                    if (packageBox.isTimeout) {
                        if (!TextUtils.isEmpty(packageBox.overDays)) {
                            viewHolder.recordStateTv.setVisibility(View.VISIBLE);
                            viewHolder.recordStateTv.setText("已超期:" + packageBox.overDays);
                            viewHolder.recordStateTv.setTextColor(mContext.getResources().getColor(R.color.red_light));
                        }
                        viewHolder.recordTakeTv.setTextColor(mContext.getResources().getColor(R.color.red_light));
                        viewHolder.recordTakeCodeTv.setTextColor(mContext.getResources().getColor(R.color.red_light));
                    }
                    break;
                case 2:
                case 9:
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("管理员已收回，如有疑问请咨询快递员");
                    break;
                case 5:
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("快递员已收回，如有疑问请咨询快递员");
                    break;
                case 6:
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("逾期回收");
                    break;
                case 7:
                    viewHolder.recordTakeEndTv.setText("已收回");
                    viewHolder.recordStateTv.setText("异常回收");
                    break;
                case 8:

                    viewHolder.recordTakeEndTv.setText("已取件");
                    // pickTime is joined in unchanged, so the full timestamp string appears here
                    // rather than the sliced form.
                    viewHolder.recordStateTv.setText("包裹已于" + packageBox.pickTime + "取走");
                    break;

            }

        } catch (Exception e) {

        }

    }

}
