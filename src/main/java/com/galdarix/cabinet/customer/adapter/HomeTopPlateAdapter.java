/*
 * Renders the home screen's promotion tiles: a picture, a title, a text and a badge icon chosen by
 * promotion type. Type 1 also gets a live hours-minutes-seconds countdown. Each row owns at most
 * one running countdown in its holder, and the tag on the row's time panel records which item that
 * countdown belongs to. Redraws of the same item keep the countdown running; a row reused for
 * another item cancels it and starts a new one. Taps open the item's URL in a web view after a
 * stat call.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.HomeData;
import com.galdarix.cabinet.customer.utils.ImageLoaderUtils;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.cabinet.customer.utils.TimeCount;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunday.statagent.StatAgent;

import java.util.List;

public class HomeTopPlateAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeData> models;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private SPUtil spUtil;

    public HomeTopPlateAdapter(Context mContext, List<HomeData> models) {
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_top_plate, null, false);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView
                    .findViewById(R.id.item_iv_top_plate);
            holder.iv_sale_top_plate = (ImageView) convertView.findViewById(R.id.iv_sale_top_plate);
            holder.tv_sale_title = (TextView) convertView.findViewById(R.id.tv_sale_title);
            holder.tv_sale_content = (TextView) convertView.findViewById(R.id.tv_sale_content);
            holder.linear_tg_time = (LinearLayout) convertView.findViewById(R.id.linear_tg_time);
            holder.tv_tg_hour = (TextView) convertView.findViewById(R.id.tv_tg_hour);
            holder.tv_tg_min = (TextView) convertView.findViewById(R.id.tv_tg_min);
            holder.tv_tg_sec = (TextView) convertView.findViewById(R.id.tv_tg_sec);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeData model = models.get(position);
        imageLoader.displayImage(model.getMimgUrl(), holder.ivPic,
                ImageLoaderUtils.getDefaultOptions2());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The link opens only when the page URL is non-empty. The stat call reads the
                // previous page id before it is overwritten with "2".
                if (!TextUtils.isEmpty(model.getMurl())) {
                    StatAgent.initAction(mContext, "", "2", "2", "", "", "", "1", "",
                            spUtil.getPageId());
                    spUtil.savePageId("2");
                    String url = model.getMurl();
                    UIHelper.startHWebView(mContext, url);
                }
            }
        });
        // The test lets through any non-null title, empty ones included; a null title leaves the
        // text view unchanged. The content below follows the same rule.
        if (!TextUtils.isEmpty(model.getMtitle()) || model.getMtitle() != null) {
            holder.tv_sale_title.setText("" + model.getMtitle());
        }
        if (!TextUtils.isEmpty(model.getMcontent()) || model.getMcontent() != null) {
            holder.tv_sale_content.setText("" + model.getMcontent());
        }
        // Type 1 shows the countdown and the time icon, while types 2 and 3 hide the panel and
        // show the prize or free icon. Any other type changes neither the panel nor the icon.
        switch (model.getmTypeSec()) {
            case 1:
                // An empty countdown skips the panel entirely, leaving its visibility as the row
                // last had it.
                if (!TextUtils.isEmpty(model.getCountDown())) {
                    holder.linear_tg_time.setVisibility(View.VISIBLE);
                    // the tag holds the item whose countdown this row has already started
                    if (holder.linear_tg_time.getTag() != model) {
                        // The previous item's countdown is cancelled first so that it stops
                        // writing into this row's time views.
                        if (holder.timer != null) {
                            holder.timer.cancel();
                            holder.timer = null;
                        }
                        TimeCount timer;
                        try {
                            // The countdown string is in seconds and is passed on multiplied by
                            // 1000 with an interval of 1000: "90" gives 90000. A non-numeric
                            // string throws NumberFormatException before any timer starts.
                            timer = new TimeCount(holder.tv_tg_hour, holder.tv_tg_min, holder.tv_tg_sec, Long.parseLong(model.getCountDown()) * 1000, 1000);
                            timer.start();
                            holder.timer = timer;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The tag is set even when parsing failed, so a row with a bad countdown
                        // value never tries again for the same item.
                        holder.linear_tg_time.setTag(model);
                    }
                }
                // The time icon is set for type 1 even when the countdown is empty.
                holder.iv_sale_top_plate.setImageResource(R.drawable.sale_icon_time);
                break;
            case 2: {
                holder.linear_tg_time.setVisibility(View.GONE);
                holder.iv_sale_top_plate.setImageResource(R.drawable.sale_icon_prize);
            }
            break;
            case 3: {
                holder.linear_tg_time.setVisibility(View.GONE);
                holder.iv_sale_top_plate.setImageResource(R.drawable.sale_icon_free);
            }

            break;
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView iv_sale_top_plate;
        TextView tv_sale_title, tv_sale_content, tv_tg_hour, tv_tg_min, tv_tg_sec;
        LinearLayout linear_tg_time;
        /**
         * The countdown running for this row, or null when none has been started or the last parse
         * failed.
         */
        TimeCount timer;
    }

}
