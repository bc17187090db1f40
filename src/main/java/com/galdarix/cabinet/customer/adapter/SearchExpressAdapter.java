/*
 * Binds express-delivery records into RecyclerView rows. Each row shows the company, the tracking
 * number, a status label worked out from wayStatus and boxStatus, a goods image loaded through
 * Glide, the goods name and one line read from a JSON string. Only the row at position 0 shows the
 * title block. Tapping a row's content area copies fields of that record into a
 * SearchExpressKeyWord and starts LogisticsActivity with it. The list given to the constructor is
 * kept by reference, and addAll and clear change it in place, so the caller and the adapter share
 * one list.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.GlideApp;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.LogisticsActivity;
import com.galdarix.cabinet.customer.entity.SearchExpress;
import com.galdarix.cabinet.customer.entity.SearchExpressKeyWord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchExpressAdapter extends RecyclerView.Adapter {
    /**
     * Caller's list, held by reference and not copied; it must be non-null, because getItemCount
     * reads its size without a check.
     */
    private ArrayList<SearchExpress.ExpressData> mDataList;//数据源
    private Context mContext;
    private LayoutInflater inflater;

    public SearchExpressAdapter(Context context, ArrayList<SearchExpress.ExpressData> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets layout params; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new SearchExpressAdapter.ViewHolder(inflater.inflate(R.layout.item_search_express_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        try {
            final SearchExpress.ExpressData express = mDataList.get(position);
            // The title is set to GONE explicitly on every other row, because a recycled holder
            // that last showed position 0 would otherwise keep its title visible.
            if (position == 0) {
                viewHolder.linear_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.linear_title.setVisibility(View.GONE);

            }
            // TextUtils.isEmpty already counts null as empty, so a null or empty company gives
            // blank text; a company "X" shows as "X:".
            if (!TextUtils.isEmpty(express.com) && express.com != null) {
                viewHolder.tv_company.setText(express.com + ":");
            } else {
                viewHolder.tv_company.setText("");
            }
            if (!TextUtils.isEmpty(express.num) && express.num != null) {
                viewHolder.tv_num.setText("" + express.num);
            } else {
                viewHolder.tv_num.setText("暂无快递单号");
            }
            // wayStatus "20" always shows the grey label. With "30" and a tracking number, an
            // empty boxStatus or "-1" gives the grey label, "0" and "1", "2" or "8" give red
            // labels, and any other value hides the label. With "30" and no number, it falls back
            // to the same grey label as "20". Any other wayStatus hides the label. Every branch
            // sets visibility, because holders are reused across rows.
            if ("20".equals(express.wayStatus)) {
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setText("待发货");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.colorGreey));
            } else if ("30".equals(express.wayStatus)) {
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(express.num) && express.num != null) {
                    if (TextUtils.isEmpty(express.boxStatus) || "-1".equals(express.boxStatus)) {

                        viewHolder.tv_status.setText("运输中");
                        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.colorGreey));
                    } else if ("0".equals(express.boxStatus)) {

                        viewHolder.tv_status.setText("已到达快递柜");
                        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red_light));
                    } else if ("1".equals(express.boxStatus) || "2".equals(express.boxStatus) || "8".equals(express.boxStatus)) {

                        viewHolder.tv_status.setText("已从快递柜取走");
                        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red_light));
                    } else {
                        viewHolder.tv_status.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_status.setText("待发货");
                    viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.colorGreey));
                }

            } else {
                viewHolder.tv_status.setVisibility(View.GONE);
            }
            // The placeholder drawable stays in place while the image loads, or if goodsImage
            // gives nothing; dontAnimate shows the result without a fade.
            GlideApp.with(mContext)
                    .load(express.goodsImage)
                    .dontAnimate()
                    .placeholder(R.drawable.icon_courier_cabinet)//默认背景图片
                    .into(viewHolder.iv_good);
            viewHolder.tv_goodsName.setText(express.goodsName == null ? "" : "" + express.goodsName);
            // Blanked before parsing, so a recycled row never keeps the last record's text when
            // data is empty or fails to parse.
            viewHolder.tv_goodsContent.setText("");
            if (!TextUtils.isEmpty(express.data) && express.data != null) {//判断是否为null
                try {
                    // data holds a JSON object whose "context" field is shown. A missing field
                    // shows as empty text; malformed JSON is logged and the content text stays
                    // empty.
                    JSONObject jsonObject = new JSONObject(express.data);
                    viewHolder.tv_goodsContent.setText("" + jsonObject.optString("context"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new listener is set on every bind and captures this position's final record, so a
            // reused row opens the record it now shows.
            viewHolder.linear_content.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    SearchExpressKeyWord keyWord = new SearchExpressKeyWord();
                    keyWord.expressNum = express.num;
                    keyWord.comPanyNum = express.comNum;
                    keyWord.companyName = express.com;
                    keyWord.goodsImage = express.goodsImage;
                    keyWord.goodsName = express.goodsName;
                    // expressType is always 0 from this list; the other fields come straight from
                    // the tapped record.
                    keyWord.expressType = 0;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("extra_express_info", keyWord);
                    mIntent.setClass(mContext, LogisticsActivity.class);
                    mContext.startActivity(mIntent);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 添加更多数据
     */
    public void addAll(ArrayList<SearchExpress.ExpressData> moreData) {
        // The old size is taken before appending, so the inserted range starts at the old end: 10
        // items plus 5 new ones notify positions 10 to 14. An empty moreData makes addAll return
        // false, so nothing is notified; moreData must not be null.
        int size = mDataList.size();
        if (mDataList.addAll(moreData)) {
            notifyItemRangeInserted(size, moreData.size());
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // Empties the shared list but sends no change notification, so the caller must refresh the
        // adapter itself.
        if (mDataList.size() > 0)
            mDataList.clear();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_title, linear_content;
        private TextView tv_company, tv_num, tv_status;
        private ImageView iv_good;
        private TextView tv_goodsName, tv_goodsContent;

        public ViewHolder(View itemView) {
            super(itemView);
            linear_title = (LinearLayout) itemView.findViewById(R.id.linear_title);
            linear_content = (LinearLayout) itemView.findViewById(R.id.linear_content);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            tv_goodsContent = (TextView) itemView.findViewById(R.id.tv_goodsContent);
        }
    }
}
