/*
 * Shows work orders in a RecyclerView, one row per order, taken from a list the adapter owns.
 * setList replaces that list and redraws every row, while addList appends and announces only the
 * new range. Each bind resets the row's optional parts, picks a status image from the order's
 * state text, fills in the name, id, fault title and up to three labelled time rows, and wires the
 * append link. A tap on that link is reported to the ItemClickListener given at construction, with
 * the bound position and the link's view id.
 */
package com.galdarix.cabinet.customer.fault;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;

import java.util.ArrayList;
import java.util.List;

public class FaultAdapter extends RecyclerView.Adapter<FaultAdapter.FaultViewHolder> {

  /**
   * This list is never replaced, only cleared and refilled, so the lists passed in are copied into
   * it and never held.
   */
  private List<WorkOrderModel> mWorkOrderList;
  private ItemClickListener mItemClickListener;

  public FaultAdapter(ItemClickListener itemClickListener) {
    mWorkOrderList = new ArrayList<>();
    mItemClickListener = itemClickListener;
  }

  @Override
  public FaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_fault, parent, false);
    return new FaultViewHolder(view);
  }

  @Override
  public void onBindViewHolder(FaultViewHolder holder, final int position) {
    WorkOrderModel workOrderModel = mWorkOrderList.get(position);

    // Rows are recycled, so the optional time rows and the append link are reset here. Without
    // this, a row that once showed a finished order would keep its end time or its hidden link.
    holder.mTimeGroup2View.setVisibility(View.GONE);
    holder.mTimeGroup3View.setVisibility(View.GONE);
    holder.mAppendFaultTextView.setVisibility(View.VISIBLE);
    int imgId = R.drawable.ic_express_untaken;
    // A String switch needs a non-null state. Any text not listed keeps the default image and
    // leaves the append link visible.
    switch (workOrderModel.getOrderState()) {
      // 已取消,
      // 未处理,
      // 已评价,
      // 转厂家,
      // 已结单,
      // 处理中
      case "未处理":
        imgId = R.drawable.weichuli;
        break;
      case "处理中":
        imgId = R.drawable.chulizhong;
        break;
      case "转厂家":
        imgId = R.drawable.zhuanchangjia;
        break;
      case "已结单":
        imgId = R.drawable.yiwancheng;
        // Closed, rated and cancelled orders hide the append link, and the first two of these
        // share one image.
        holder.mAppendFaultTextView.setVisibility(View.GONE);
        break;
      case "已评价":
        imgId = R.drawable.yiwancheng;
        holder.mAppendFaultTextView.setVisibility(View.GONE);
        break;
      case "已取消":
        imgId = R.drawable.yiquxiao;
        holder.mAppendFaultTextView.setVisibility(View.GONE);
        break;
      default:
        break;
    }
    holder.mFaultStatusImageView.setImageResource(imgId);
    holder.mFaultNameTextView.setText(workOrderModel.getCabName());
    // Appending an empty string turns the id into text, so setText cannot take it as a resource
    // id.
    holder.mFaultCodeTextView.setText(workOrderModel.getOrderId() + "");
    holder.mFaultTypeTextView.setText(workOrderModel.getFaultTitle());
    holder.mLabelTime1TextView.setText("创建时间");
    holder.mTime1TextView.setText(workOrderModel.getCreateTime());
    // The second row appears only for a real update: the value is non-empty, is not the all-zero
    // timestamp, and differs from the create time. An order whose update time equals its create
    // time shows a single row.
    if (!StringUtils.isEmpty(workOrderModel.getUpdateTime())
        && !StringUtils.equals("0000-00-00 00:00:00", workOrderModel.getUpdateTime())
        && !StringUtils.equals(workOrderModel.getCreateTime(), workOrderModel.getUpdateTime())) {
      holder.mLabelTime2TextView.setText("追加时间");
      holder.mTime2TextView.setText(workOrderModel.getUpdateTime());
      holder.mTimeGroup2View.setVisibility(View.VISIBLE);
    }
    // The end time gets no create-time check, so any non-empty, non-zero value shows the third
    // row.
    if (!StringUtils.isEmpty(workOrderModel.getEndTime())
        && !StringUtils.equals("0000-00-00 00:00:00", workOrderModel.getEndTime())) {
      holder.mLabelTime3TextView.setText("完成时间");
      holder.mTime3TextView.setText(workOrderModel.getEndTime());
      holder.mTimeGroup3View.setVisibility(View.VISIBLE);
    }

    holder.mAppendFaultTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Reports the position captured at bind time, together with the link's id so the listener
        // can tell which view was tapped.
        mItemClickListener.onItemClick(position, R.id.tv_append_fault);
      }
    });

  }

  @Override
  public int getItemCount() {
    return mWorkOrderList.size();
  }

  public WorkOrderModel getItem(int position) {
    // A position at or past the end gives null instead of throwing, but a negative one still
    // throws from get.
    return mWorkOrderList.size() > position ? mWorkOrderList.get(position) : null;
  }

  public void setList(List<WorkOrderModel> workOrderList) {
    mWorkOrderList.clear();
    mWorkOrderList.addAll(workOrderList);
    notifyDataSetChanged();
  }

  public void addList(List<WorkOrderModel> workOrderList) {
    // The old size is the first new position: with 10 orders and 5 added, positions 10 to 14 are
    // announced. addAll returns false for an empty list, so nothing is notified then.
    int index = mWorkOrderList.size();
    int itemCount = workOrderList.size();
    if (mWorkOrderList.addAll(workOrderList)) {
      notifyItemRangeInserted(index, itemCount);
    }
  }

  public static class FaultViewHolder extends RecyclerView.ViewHolder {
    ImageView mFaultStatusImageView;
    TextView mFaultNameTextView;
    TextView mFaultCodeTextView;
    TextView mFaultTypeTextView;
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

    public FaultViewHolder(View itemView) {
      super(itemView);
      mFaultStatusImageView = itemView.findViewById(R.id.iv_fault_status);
      mFaultNameTextView = itemView.findViewById(R.id.tv_fault_name);
      mFaultCodeTextView = itemView.findViewById(R.id.tv_fault_code);
      mFaultTypeTextView = itemView.findViewById(R.id.tv_fault_type);
      mAppendFaultTextView = itemView.findViewById(R.id.tv_append_fault);
      mTime1TextView = itemView.findViewById(R.id.tv_time1);
      mTime2TextView = itemView.findViewById(R.id.tv_time2);
      mTime3TextView = itemView.findViewById(R.id.tv_time3);
      mLabelTime1TextView = itemView.findViewById(R.id.label_time1);
      mLabelTime2TextView = itemView.findViewById(R.id.label_time2);
      mLabelTime3TextView = itemView.findViewById(R.id.label_time3);
      mTimeGroup1View = itemView.findViewById(R.id.time_group1);
      mTimeGroup2View = itemView.findViewById(R.id.time_group2);
      mTimeGroup3View = itemView.findViewById(R.id.time_group3);
    }
  }

  public interface ItemClickListener {

    void onItemClick(int position, int id);
  }
}
