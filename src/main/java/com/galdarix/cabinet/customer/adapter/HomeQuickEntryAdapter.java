/*
 * Builds the home screen's quick-entry buttons from a list of home data. Each button has an icon
 * and a title in an optional custom color, and the first entry alone can show a count badge. The
 * first entry opens the user's record screen after a login check. The others log a stat action,
 * store page id "2" and open their page URL in a web view. The badge count comes from addMailTotal
 * and is read during getView.
 */
package com.galdarix.cabinet.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.UserRecordActivity;
import com.galdarix.cabinet.customer.entity.HomeData;
import com.galdarix.cabinet.customer.utils.ImageLoaderUtils;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.galdarix.common.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunday.statagent.StatAgent;

import java.util.List;

public class HomeQuickEntryAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeData> mList;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Zero hides the badge; any other value shows it on position 0.
     */
    private int mTotal = 0;
    private SPUtil spUtil;

    public HomeQuickEntryAdapter(Context context, List<HomeData> mList) {
        this.mContext = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
        spUtil = new SPUtil(context);
    }

    /**
     * Only stores the count; the badge changes when the rows are next drawn, so the caller has to
     * trigger a redraw.
     */
    public void addMailTotal(int total) {
        mTotal = total;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_quick_entry, null, false);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_btn_ico);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_btn_name);
            viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeData model = mList.get(position);
        viewHolder.tvName.setText(model.getMtitle());
        // The first test passes only for a null color. A value containing "#" goes to
        // Color.parseColor, which throws IllegalArgumentException on a malformed string. An empty
        // string, or a value without "#", falls to the last branch and gets the default color.
        if (TextUtils.isEmpty(model.getFontColor()) && model.getFontColor() == null) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_33));
        } else if (model.getFontColor().contains("#")) {
            viewHolder.tvName.setTextColor(Color.parseColor(model.getFontColor()));
        } else viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_33));
        imageLoader.displayImage(model.getMimgUrl(), viewHolder.ivPic, ImageLoaderUtils.getDefaultOptions());
        // Visibility is set on both paths because a recycled row could still be showing the badge.
        if (position == 0 && mTotal != 0) {
            viewHolder.tv_total.setVisibility(View.VISIBLE);
            viewHolder.tv_total.setText("" + mTotal);
        } else {
            viewHolder.tv_total.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (position == 0) {
                    // Without a login the login screen opens and the click ends there.
                    if (!LeJiaApplication.getInstance().isLogin()) {
                        UIHelper.showLoginActivity(mContext);
                        return;
                    }
                    // 派件记录、取件记录
                    IntentUtil.startActivity((Activity) mContext, UserRecordActivity.class);
                } else {
                    // Other entries open their link only when the page URL is non-empty.
                    if (!TextUtils.isEmpty(model.getMurl())) {
                        // The stored page id is read as an argument before savePageId overwrites
                        // it with "2", so the stat call receives the previous value.
                        StatAgent.initAction(mContext, "", "2", "2", "", "", "", "1", "",
                                spUtil.getPageId());
                        spUtil.savePageId("2");
                        String url = model.getMurl();
                        UIHelper.startHWebView(mContext, url);
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tv_total;
    }


}
