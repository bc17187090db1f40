/*
 * Lists saved express-number searches newest first over a list kept oldest first, and lets each
 * row be deleted in place. getItem and the delete click use the same reversed index, so the row
 * shown at a position is the one removed. After a delete the adapter redraws and sends message
 * 1001 to the given handler.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.SearchExpressKeyWord;

import java.util.ArrayList;

public class HistorySearchExpressAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list, so the removals below
     * change the owner's list too.
     */
    private ArrayList<SearchExpressKeyWord> item = new ArrayList<>();
    private Context context;
    private Handler mHandler;

    public HistorySearchExpressAdapter(Context context,
                                       ArrayList<SearchExpressKeyWord> item, Handler mHandler) {
        this.context = context;
        this.item = item;
        this.mHandler = mHandler;

    }

    @Override
    public Object getItem(int position) {
        if (position == item.size()) {
            return null;
        }
        // The index is counted from the end: with 3 items, position 0 reads index 2 and position 2
        // reads index 0.
        return item.get(item.size() - 1 - position);
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_history_search_express, null, false);
            holder.tv_company_num = (TextView) convertView.findViewById(R.id.tv_company_num);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchExpressKeyWord key = (SearchExpressKeyWord) getItem(position);
        holder.tv_company_num.setText(key.expressNum);
        // The company line is hidden for a null or empty name and shown again otherwise, since a
        // recycled row may carry either state.
        if (!TextUtils.isEmpty(key.companyName) && key.companyName != null) {
            holder.tv_company_name.setVisibility(View.VISIBLE);
            holder.tv_company_name.setText(key.companyName);
        } else {
            holder.tv_company_name.setVisibility(View.GONE);
        }
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // position is the one captured at bind time. notifyDataSetChanged rebinds every
                // row, so each listener then holds the row's current position.
                item.remove(item.size() - 1 - position);
                notifyDataSetChanged();
                mHandler.sendEmptyMessage(1001);

            }
        });

        return convertView;

    }

    class ViewHolder {
        TextView tv_company_num;
        TextView tv_company_name;
        ImageView iv_delete;
    }
}
