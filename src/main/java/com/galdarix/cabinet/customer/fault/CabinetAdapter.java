/*
 * Shows a list of cabinets, one row per model, and a display mode fixed at construction picks each
 * row's icon and distance. When the ripple on a bound row finishes, the row passes its model to
 * the listener. The adapter keeps the caller's list by reference, so that list is what gets
 * counted and bound.
 */
package com.galdarix.cabinet.customer.fault;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galdarix.cabinet.customer.R;

import java.util.ArrayList;
import java.util.List;

public class CabinetAdapter extends RecyclerView.Adapter<CabinetAdapter.CabinetViewHolder> {

    /**
     * The constructor always replaces this initial empty list with its own argument.
     */
    private List<GuiziModel> mCabinetList = new ArrayList<>();

    public interface ItemClickListener {
        void onItemClick(GuiziModel guiziModel);
    }

    private ItemClickListener mItemClickListener;

    private int mType;

    public CabinetAdapter(List<GuiziModel> cabinetList, ItemClickListener itemClickListener, int type) {
        mCabinetList = cabinetList;
        mItemClickListener = itemClickListener;
        mType = type;//0:查询 1:附近的 2:历史
    }

    @Override
    public CabinetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cabinet, parent, false);
        return new CabinetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CabinetViewHolder holder, int position) {
        final GuiziModel guiziModel = mCabinetList.get(position);
        ((RippleView) holder.itemView).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mItemClickListener.onItemClick(guiziModel);
            }
        });
        // Every branch sets the visibility of both views, so a recycled holder never keeps the
        // previous row's state. Any type other than 1 or 2 falls to the default branch, where the
        // icon stays invisible but still takes up space.
        switch (mType) {
            case 1:
                holder.mIconImageView.setImageResource(R.drawable.weizhi);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mDistanceTextView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.mIconImageView.setImageResource(R.drawable.lishi);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mDistanceTextView.setVisibility(View.GONE);
                break;
            default:
                holder.mIconImageView.setVisibility(View.INVISIBLE);
                holder.mDistanceTextView.setVisibility(View.GONE);
                break;
        }
        holder.mNameTextView.setText(guiziModel.getGuiziName());
        // The distance text is set even when it is hidden; a distance of 350 shows as "350 m".
        holder.mDistanceTextView.setText(guiziModel.getDistance() + " m");
    }

    @Override
    public int getItemCount() {
        return mCabinetList.size();
    }

    /**
     * 文字描述的ViewHolder
     */
    public static class CabinetViewHolder extends RecyclerView.ViewHolder {

        ImageView mIconImageView;

        TextView mNameTextView, mDistanceTextView;

        public CabinetViewHolder(View itemView) {
            super(itemView);
            mIconImageView = itemView.findViewById(R.id.iv_icon);
            mNameTextView = itemView.findViewById(R.id.tv_name);
            mDistanceTextView = itemView.findViewById(R.id.tv_distance);
        }
    }
}
