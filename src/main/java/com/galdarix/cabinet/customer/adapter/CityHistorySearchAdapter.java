/*
 * Fills list rows for saved city search history, where each entry is one string holding several
 * fields separated by arrow markers. getView inflates a row, cuts the name and the address out of
 * the string by the positions of those markers, and writes them into two text views.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.cabinet.customer.R;

import java.util.ArrayList;

public class CityHistorySearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> item;

    public CityHistorySearchAdapter(Context context, ArrayList<String> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public Object getItem(int position) {
        // A position equal to the size returns null instead of throwing; any other out-of-range
        // position still reaches get and throws.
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        // holder is always null here, so a fresh row view is inflated every time
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_city_search_item, null, false);
            holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.tv_city_address = (TextView) convertView.findViewById(R.id.tv_city_address);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The name lies between the first "->" and the first "-->". The address follows "-->"
            // and runs up to "--->", or to the end when there is none. For "a->b-->c--->d", index1
            // is 1 and index2 is 4, so the name is "b" and the address is "c".
            String adds = item.get(position).toString();
            int index1 = adds.indexOf("->");
            int index2 = adds.indexOf("-->");
            adds.substring(0, index1);
            holder.tv_city_name.setText(adds.substring(index1 + 2, index2));
            if (adds.contains("--->")) {
                int index3 = adds.indexOf("--->");
                holder.tv_city_address.setText(adds.substring(index2 + 3, index3));
            } else {
                holder.tv_city_address.setText(adds.substring(index2 + 3, adds.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }

    class ViewHolder {
        TextView tv_city_name;
        TextView tv_city_address;
    }
}
