/*
 * Shows point-of-interest search results in a RecyclerView and turns a tap on a row into the
 * chosen result for the hosting screen. Binding puts each item's name and address into its row.
 * The click hands the item back as the activity result and records it in the city search history,
 * together with an address built from its province, city, district and coordinates. It then sends
 * an address broadcast and closes the activity. The list passed in is the same one that addAll and
 * clear change, so the caller's reference sees those changes.
 */
package com.galdarix.cabinet.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelteno.common.qujian.utils.AsSearchCityHistory;
import cn.pelteno.common.qujian.utils.ToolUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.CourtPoiInfo;
import com.galdarix.cabinet.customer.http.HttpUtil;

import java.util.List;

public class CitySearchListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CourtPoiInfo.PoiResult> poiLists;
    AsSearchCityHistory as;
    String city_search;
    String name_search;
    String address_search;
    Activity activity;

    public CitySearchListAdapter(Context context,
                                 List<CourtPoiInfo.PoiResult> poiList) {
        this.mContext = context;
        this.poiLists = poiList;
        this.inflater = LayoutInflater.from(context);
        as = new AsSearchCityHistory(context);
        // The context is cast once here, so the adapter can only be built with an Activity; any
        // other context throws ClassCastException.
        activity = (Activity) mContext;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_city_search_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CourtPoiInfo.PoiResult poiItem = poiLists.get(position);
        viewHolder.tv_city_name.setText(poiItem.courtName + "");
        viewHolder.tv_city_address.setText(poiItem.poiAddress + "");
        viewHolder.linear_city_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    Intent mIntent = new Intent();
                    // The result is set before saveAddressData finishes the activity, so the
                    // caller receives code 1000 with the item under "RESULT_POI_INFO".
                    mIntent.putExtra("RESULT_POI_INFO", poiItem);
                    activity.setResult(1000, mIntent);
                    // These three fields must be filled before saveAddressData runs, because it
                    // reads them for the history entry.
                    city_search = poiItem.poiCity;
                    name_search = poiItem.courtName;
                    address_search = poiItem.poiAddress;
                    saveAddressData(poiItem.poiProvince, poiItem.poiCity, poiItem.poiDistrict, poiItem.poiLat, poiItem.poiLng);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_city_name;
        private TextView tv_city_address;
        private LinearLayout linear_city_item;

        public ViewHolder(View itemView) {
            super(itemView);
            linear_city_item = (LinearLayout) itemView.findViewById(R.id.linear_city_item);
            tv_city_name = (TextView) itemView.findViewById(R.id.tv_city_name);
            tv_city_address = (TextView) itemView.findViewById(R.id.tv_city_address);
        }
    }

    public void addAll(List<CourtPoiInfo.PoiResult> t) {
        // The old size is the start of the inserted range: adding 2 items to a list of 3 notifies
        // positions 3 and 4. An empty t makes addAll return false, so nothing is notified.
        int prevSize = poiLists.size();
        if (poiLists.addAll(t)) {
            notifyItemRangeInserted(prevSize, t.size());
        }
    }

    public void clear() {
        if (poiLists.size() > 0) {
            poiLists.clear();
        }
    }

    @Override
    public int getItemCount() {
        if (poiLists != null) {
            return poiLists.size();
        }
        return 0;
    }

    private void saveAddressData(String province, String city, String areas, double lat,
                                 double lon) {
        // If parsing throws, address stays null and the history entry is still saved with it; the
        // broadcast and the finish still run.
        String address = null;
        try {

            String mLatitude = String.valueOf(lat);
            String mLongitude = String.valueOf(lon);
            address = ToolUtils.parseAddressData(province, city, areas, mLatitude, mLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendAddressDataBroadcast(mContext);
        as.setSearchHistory(city_search, name_search, address_search, address);
        activity.finish();
    }
}
