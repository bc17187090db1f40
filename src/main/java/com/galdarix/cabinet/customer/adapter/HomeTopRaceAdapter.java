/*
 * Binds a list of HomeData items to rows that show a title, a content text and an image loaded
 * through Universal Image Loader with a shared default option set. Rows are recycled through a
 * ViewHolder kept in each view's tag. Tapping a row whose page URL is non-empty logs a statistics
 * action, stores a page id through SPUtil and opens that URL in a web view.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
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
import com.galdarix.cabinet.customer.entity.HomeData;
import com.galdarix.cabinet.customer.utils.ImageLoaderUtils;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunday.statagent.StatAgent;

import java.util.List;

public class HomeTopRaceAdapter extends BaseAdapter {
    /**
     * Held by reference and read directly by getCount and getView, so changes the caller makes to
     * this list show up once the adapter is told to refresh.
     */
    private List<HomeData> models;
    private Context mContext;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SPUtil spUtil;

    public HomeTopRaceAdapter(Context context, List<HomeData> models) {
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse: a new row is inflated and
        // its child views are cached in a holder stored as the tag. Otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_top_race, null, false);
            holder = new ViewHolder();
            holder.tv_race_title = (TextView) convertView.findViewById(R.id.tv_race_title);
            holder.tv_race_content = (TextView) convertView.findViewById(R.id.tv_race_content);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.item_iv_top_race);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeData model = models.get(position);

        holder.tv_race_title.setText(model.getMtitle() + "");
        holder.tv_race_content.setText(model.getMcontent() + "");
        imageLoader.displayImage(model.getMimgUrl(), holder.ivPic, ImageLoaderUtils.getDefaultOptions2());

        // A new listener is attached on every bind, so a recycled row always opens the URL of the
        // item now at this position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps are ignored when the page URL is empty. The page opened comes from
                // getMurl.
                if(!TextUtils.isEmpty(model.getMurl())) {
                    // The statistics call reads the stored page id before savePageId overwrites it
                    // with "2". The action is therefore logged against the previously stored page
                    // id.
                    StatAgent.initAction(mContext, "", "2","2", "", "", "", "1", "", spUtil.getPageId());
                    spUtil.savePageId("2");
                    String url = model.getMurl();
                    UIHelper.startHWebView(mContext, url);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_race_title;
        TextView tv_race_content;
        ImageView ivPic;
    }
}
