/*
 * Turns a list of home data into image-only tiles for a home section, loading each picture by URL
 * and opening the item's page in a web view on tap. Rows are recycled through a holder kept in the
 * view tag. A tap with a link first reports a stat action with the stored page id, then stores "2"
 * as the page id before opening the page.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.HomeData;
import com.galdarix.cabinet.customer.utils.ImageLoaderUtils;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunday.statagent.StatAgent;

import java.util.List;

public class HomeSpecialtyAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeData> models;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private SPUtil spUtil;


    public HomeSpecialtyAdapter(Context mContext, List<HomeData> models) {
        this.mContext = mContext;
        this.models = models;
        spUtil = new SPUtil(mContext);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_specialty, null, false);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.item_iv_specialty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeData model = models.get(position);
        imageLoader.displayImage(model.getMimgUrl(), holder.ivPic, ImageLoaderUtils.getDefaultOptions2());
        // A new listener is set on every bind, so a recycled row opens the URL of the item it now
        // shows. model is final so that the listener can read it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps are ignored when the link URL is empty.
                if (!TextUtils.isEmpty(model.getMurl())) {
                    // getPageId is evaluated as an argument before savePageId runs, so the stat
                    // call gets the value left by the previous page.
                    StatAgent.initAction(mContext, "", "2", "2", "", "", "", "1", "",
                            spUtil.getPageId());
                    spUtil.savePageId("2");
                    UIHelper.startHWebView(mContext, model.getMurl());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;

    }

}
