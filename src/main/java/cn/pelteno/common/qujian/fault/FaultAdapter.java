/*
 * Shows fault work orders in a RecyclerView, with one item_fault row per WorkOrderModel. The
 * adapter owns a private list that callers replace with setList or extend with addList, and each
 * sends the matching change notification. Binding uses the order state to pick a status icon and
 * to decide whether the append action shows. It then fills the text fields and reveals an
 * append-message block and up to two extra time rows only when their data is meaningful. A tap on
 * the append action goes to the ItemClickListener given at construction, with the row position and
 * the tapped view id.
 */
package cn.pelteno.common.qujian.fault;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.models.WorkOrderModel;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class FaultAdapter extends RecyclerView.Adapter<FaultAdapter.FaultViewHolder> {

    private List<WorkOrderModel> mWorkOrderList = new ArrayList<>();
    /**
     * Must be non-null, because the append click handler calls it without a check.
     */
    private ItemClickListener mItemClickListener;

    public FaultAdapter(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public FaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fault, parent, false);
        return new FaultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FaultViewHolder holder, final int position) {
        WorkOrderModel workOrderModel = mWorkOrderList.get(position);

        // Rows are recycled, so every optional view is reset to its default visibility here before
        // the checks below may show it again; without this a row could keep views shown for a
        // previous order.
        holder.mTimeGroup2View.setVisibility(View.GONE);
        holder.mTimeGroup3View.setVisibility(View.GONE);

        holder.mFaultAppendLinear.setVisibility(View.GONE);
        holder.mAppendFaultTextView.setVisibility(View.VISIBLE);

        // Only the two cases that hide the append action without choosing an icon keep this
        // initial drawable. The other listed states set their own icon, and any unlisted state
        // string gets the default branch's icon.
        int resourceId = R.drawable.yiwancheng;

        // Matches exact state strings; the last three listed cases hide the append action, so
        // appending stays offered for the open states and for any unlisted state.
        switch (workOrderModel.getOrderState()){
            case "未处理":
            resourceId = R.drawable.weichuli;
            break;

            case "处理中":
                resourceId = R.drawable.chulizhong;
            break;

            case "转厂家":
                resourceId = R.drawable.zhuanchangjia;
                break;

            case "已结单":
                holder.mAppendFaultTextView.setVisibility(View.GONE);
                break;

            case "已评价":
                holder.mAppendFaultTextView.setVisibility(View.GONE);
                break;

            case "已取消":
                resourceId = R.drawable.yiquxiao;
                holder.mAppendFaultTextView.setVisibility(View.GONE);
                break;

            default:
                resourceId = R.drawable.ic_express_untaken; // 默认待取件
                break;
        }
        holder.mFaultStatusImageView.setImageResource(resourceId);
        holder.mFaultNameTextView.setText(workOrderModel.getCabName());
        // Concatenating with an empty string turns the order id into its string form before
        // display.
        holder.mFaultCodeTextView.setText("" + workOrderModel.getOrderId());
        holder.mFaultTypeTextView.setText(workOrderModel.getFaultTitle());
        holder.mFaultAppendText.setText(workOrderModel.getAdditionalMessage());
        holder.mLabelTime1TextView.setText("创建时间");
        holder.mTime1TextView.setText(workOrderModel.getCreateTime());

        // The append block shows only for a non-empty message other than the placeholder string; a
        // message equal to that placeholder keeps it hidden.
        if (!StringUtils.isEmpty(workOrderModel.getAdditionalMessage()) && !StringUtils.equals("无追加", workOrderModel.getAdditionalMessage())) {
            holder.mFaultAppendLinear.setVisibility(View.VISIBLE);
        }

        // The second time row appears only when the update time is set, is not the all-zero
        // timestamp and differs from the creation time; if it equals the creation time, the row
        // stays hidden.
        if (!StringUtils.isEmpty(workOrderModel.getUpdateTime()) && !StringUtils.equals("0000-00-00 00:00:00", workOrderModel.getUpdateTime()) &&
                !StringUtils.equals(workOrderModel.getCreateTime(), workOrderModel.getUpdateTime())) {
            holder.mLabelTime2TextView.setText("追加时间");
            holder.mTime2TextView.setText(workOrderModel.getUpdateTime());
            holder.mTimeGroup2View.setVisibility(View.VISIBLE);
        }

        // The completion row uses the same empty and all-zero checks but no comparison with the
        // other times.
        if (!StringUtils.isEmpty(workOrderModel.getEndTime()) && !StringUtils.equals("0000-00-00 00:00:00", workOrderModel.getEndTime())) {
            holder.mLabelTime3TextView.setText("完成时间");
            holder.mTime3TextView.setText(workOrderModel.getEndTime());
            holder.mTimeGroup3View.setVisibility(View.VISIBLE);
        }

        holder.mAppendFaultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // position is the value captured when this row was bound, and the view id lets the
                // listener tell which control in the row was tapped.
                mItemClickListener.onItemClick(position, R.id.tv_append_fault);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWorkOrderList.size();
    }

    /**
     * Returns null for positions at or past the end instead of throwing; a negative position still
     * reaches List.get and throws.
     */
    public WorkOrderModel getItem(int position){
        if(mWorkOrderList.size() > position){
            return mWorkOrderList.get(position);
        }
        return null;
    }

    public void setList(List<WorkOrderModel> data) {
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setList or addList runs again.
        mWorkOrderList.clear();
        mWorkOrderList.addAll(data);
        notifyDataSetChanged();
    }

    public void addList(List<WorkOrderModel> data) {
        // Start and count are read before addAll; with 10 rows and 5 new orders this notifies
        // positions 10 to 14. An empty list makes addAll return false, so no notification is sent.
        int startPosition = mWorkOrderList.size();
        int itemCount = data.size();
        if (mWorkOrderList.addAll(data)) {
            notifyItemRangeInserted(startPosition, itemCount);
        }
    }

    /**
     * Caches the row's views once per inflated row so that each rebind reuses them instead of
     * searching the layout again.
     */
    public static class FaultViewHolder extends RecyclerView.ViewHolder {
        ImageView mFaultStatusImageView;
        TextView mFaultNameTextView;
        TextView mFaultCodeTextView;
        TextView mFaultTypeTextView;
        LinearLayout mFaultAppendLinear;
        TextView mFaultAppendText;
        TextView mAppendFaultTextView;

        TextView mTime1TextView;
        TextView mTime2TextView;
        TextView mTime3TextView;

        TextView mLabelTime1TextView;
        TextView mLabelTime2TextView;
        TextView mLabelTime3TextView;

        View mTimeGroup1View;
        View mTimeGroup2View;
        View mTimeGroup3View;

        public FaultViewHolder(View view) {
            super(view);
            mFaultStatusImageView = (ImageView)view.findViewById(R.id.iv_fault_status);
            mFaultNameTextView = (TextView)view.findViewById(R.id.tv_fault_name);
            mFaultCodeTextView = (TextView)view.findViewById(R.id.tv_fault_code);
            mFaultTypeTextView = (TextView)view.findViewById(R.id.tv_fault_type);
            mAppendFaultTextView = (TextView)view.findViewById(R.id.tv_append_fault);
            mFaultAppendLinear = (LinearLayout)view.findViewById(R.id.linear_append);
            mFaultAppendText = (TextView)view.findViewById(R.id.tv_fault_append);

            mTime1TextView = (TextView)view.findViewById(R.id.tv_time1);
            mTime2TextView = (TextView)view.findViewById(R.id.tv_time2);
            mTime3TextView = (TextView)view.findViewById(R.id.tv_time3);

            mLabelTime1TextView = (TextView)view.findViewById(R.id.label_time1);
            mLabelTime2TextView = (TextView)view.findViewById(R.id.label_time2);
            mLabelTime3TextView = (TextView)view.findViewById(R.id.label_time3);

            mTimeGroup1View = view.findViewById(R.id.time_group1);
            mTimeGroup2View = view.findViewById(R.id.time_group2);
            mTimeGroup3View = view.findViewById(R.id.time_group3);
        }
    }

    public interface ItemClickListener {
        /**
         * number carries the id of the tapped view; the adapter passes only the append action's
         * id.
         */
        void onItemClick(int position, int number);
    }
}
