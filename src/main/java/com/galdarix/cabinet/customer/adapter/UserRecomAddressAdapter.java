/*
 * Fills a ListView with recommended addresses, one row per UserRecomAddressInfo, showing courtName
 * and poiAddress. The row's icon and type label depend on mType. Rows are reused through a
 * ViewHolder kept in the view's tag, and nothing here reacts to clicks.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.UserRecomAddressInfo;

import java.util.List;

public class UserRecomAddressAdapter extends BaseAdapter {
    private List<UserRecomAddressInfo> mDataList;//数据源
    private Context mContext;
    private LayoutInflater inflater;

    public UserRecomAddressAdapter(Context context, List<UserRecomAddressInfo> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not reached for it.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null root, so the layout_* attributes on the item layout's root are
            // ignored.
            convertView = inflater.inflate(R.layout.layout_user_address_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.naviIV = (ImageView) convertView.findViewById(R.id.naviIV);
            viewHolder.currentNameTV = (TextView) convertView.findViewById(R.id.currentNameTV);
            viewHolder.currentAddressTV = (TextView) convertView.findViewById(R.id.currentAddressTV);
            viewHolder.tv_type_address = (TextView) convertView.findViewById(R.id.tv_type_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserRecomAddressInfo userRecomAddressInfo = mDataList.get(position);
        viewHolder.currentNameTV.setText(userRecomAddressInfo.courtName);
        viewHolder.currentAddressTV.setText(userRecomAddressInfo.poiAddress);
        // mType 1 shows the navigation icon with one type label; any other value hides the icon
        // and shows the other label. Both branches set both views, because a reused row may still
        // hold the other state.
        if (userRecomAddressInfo.mType == 1) {
            viewHolder.naviIV.setVisibility(View.VISIBLE);
            viewHolder.tv_type_address.setText("我的位置");
        } else {
            viewHolder.naviIV.setVisibility(View.GONE);
            viewHolder.tv_type_address.setText("收货地址");
        }
        return convertView;
    }

    /**
     * Keeps the four views found when a row is first inflated, so binding skips the lookups.
     */
    class ViewHolder {
        TextView currentNameTV;
        TextView currentAddressTV;
        ImageView naviIV;
        TextView tv_type_address;
    }
}
