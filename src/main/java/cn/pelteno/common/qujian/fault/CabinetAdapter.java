/*
 * RecyclerView adapter that shows GuiziModel entries as rows with an icon, a name and a distance.
 * Rows are inflated from item_cabinet and cached in CabinetViewHolder. Binding hands the row's
 * model to the ItemClickListener once its ripple finishes, and the mode given at construction
 * decides whether the icon and distance show.
 */
package cn.pelteno.common.qujian.fault;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelteno.common.R;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;

public class CabinetAdapter extends RecyclerView.Adapter<CabinetAdapter.CabinetViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * need a notify call before rows update.
     */
    private List<GuiziModel> mCabinetList = new ArrayList<>();

    private ItemClickListener mItemClickListener;

    // 1-附近（显示距离），2-历史，其他-普通
    private int mType;

    public CabinetAdapter(List<GuiziModel> cabinetList, ItemClickListener listener, int type){
        mCabinetList = cabinetList;
        mItemClickListener = listener;
        mType = type;
    }

    @Override
    public CabinetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches rows itself, while passing parent
        // still applies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cabinet, parent, false);
        return new CabinetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CabinetViewHolder holder, int position) {
        // The row root must be a RippleView or the cast below throws, and mItemClickListener must
        // be non-null when the ripple completes.
        final GuiziModel guiziModel = mCabinetList.get(position);

        ((RippleView)holder.itemView).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mItemClickListener.onItemClick(guiziModel);
            }
        });

        // Holders are recycled, so every branch sets both visibilities; the default case uses
        // INVISIBLE to keep the icon's space.
        switch (mType){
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
        // Set even when hidden; a distance of 350 shows as "350 m".
        holder.mDistanceTextView.setText(guiziModel.getDistance() + " m");
    }

    @Override
    public int getItemCount() {
        return mCabinetList.size();
    }

    public static class CabinetViewHolder extends RecyclerView.ViewHolder {

        ImageView mIconImageView;
        TextView mNameTextView,mDistanceTextView;

        public CabinetViewHolder(View view) {
            super(view);
            mIconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            mNameTextView = (TextView) view.findViewById(R.id.tv_name);
            mDistanceTextView = (TextView) view.findViewById(R.id.tv_distance);
        }
    }

    public interface ItemClickListener{
        void onItemClick(GuiziModel model);
    }

}
