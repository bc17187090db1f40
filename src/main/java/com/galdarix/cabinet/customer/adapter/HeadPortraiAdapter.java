/*
 * Feeds a grid or list of avatar choices, one row per entity, drawing each icon as the row
 * background and a selection mark over the chosen ones. Rows are recycled through a holder kept in
 * the view tag, so child views are looked up only when a new row is inflated.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.HeadPortraitEntity;

import java.util.ArrayList;

/**
 * 头像
 */
public class HeadPortraiAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HeadPortraitEntity> item;

    public HeadPortraiAdapter(Context context,
                              ArrayList<HeadPortraitEntity> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public Object getItem(int position) {
        // A position equal to the size returns null rather than throwing.
        if (position == item.size()) {
            return null;
        }
        return item.get(position);
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vw_head_lable,
                    null, false);
            holder.iv_head_lable = (ImageView) convertView.findViewById(R.id.iv_head_lable);
            holder.iv_head_select = (ImageView) convertView.findViewById(R.id.iv_head_select);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_head_lable.setBackgroundResource(item.get(position).icon_resId);
        // The mark is set in both branches because a recycled row keeps its last visibility.
        // INVISIBLE keeps the mark's space, so the icons do not shift.
        if (item.get(position).isSelect()) {
            holder.iv_head_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_head_select.setVisibility(View.INVISIBLE);
        }
        return convertView;

    }

    class ViewHolder {
        ImageView iv_head_lable;
        ImageView iv_head_select;
    }
}
