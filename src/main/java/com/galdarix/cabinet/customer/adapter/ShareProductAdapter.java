/*
 * Feeds a grid with five fixed text cells and recycles cell views. A click's position indexes the
 * same array, so reordering TARGETS changes which target a click picks.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.cabinet.customer.R;

/**
 * Share targets of ShareProductWindow's grid, in the order its click handler reads the position:
 * WeChat friends, WeChat Moments, QQ, QZone, copy link.
 */
public class ShareProductAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView all index this array, so positions 0 to 4 map straight to an
     * entry.
     */
    private static final String[] TARGETS = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "复制链接"};

    private final LayoutInflater inflater;

    public ShareProductAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TARGETS.length;
    }

    @Override
    public Object getItem(int position) {
        return TARGETS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when no recycled one is offered, and the cast below needs
            // this layout's root to be a TextView.
            convertView = inflater.inflate(R.layout.share_product_adapter, parent, false);
        }
        ((TextView) convertView).setText(TARGETS[position]);
        return convertView;
    }
}
