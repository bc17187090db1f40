/*
 * Shows a list of parcel records as RecyclerView rows and opens a tracking screen when a row is
 * tapped. Each row gets its company, tracking number and a status label chosen from wayStatus and
 * boxStatus. It also shows a product image loaded with Glide, a product name and one field read
 * out of a JSON string. The adapter keeps the list object passed to its constructor and changes it
 * in place: addAll appends and reports the inserted range, while clear only empties it. A tap
 * copies the row's fields into a SearchExpressKeyWord and starts LogisticsActivity with it.
 */
package cn.pelteno.common.qujian.adapter;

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

import cn.pelteno.common.GlideApp;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.LogisticsActivity;
import cn.pelteno.common.qujian.entity.SearchExpress;
import cn.pelteno.common.qujian.entity.SearchExpressKeyWord;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchExpressAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list, not a copy; addAll and clear modify it, so the caller sees the same
     * changes.
     */
    private ArrayList<SearchExpress.ExpressData> mDataList;
    private LayoutInflater inflater;

    public SearchExpressAdapter(Context mContext, ArrayList<SearchExpress.ExpressData> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(mContext);

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
     * passed only so the layout params resolve.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.item_search_express_list, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        try {
            final SearchExpress.ExpressData express = mDataList.get(position);
            // Holders are recycled, so GONE must be set explicitly on every row except position 0;
            // otherwise a reused first-row holder would repeat the header further down.
            viewHolder.linear_title
                    .setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // TextUtils.isEmpty already covers null; a company such as "X" is shown as "X:", and a
            // missing one leaves the field blank.
            if (TextUtils.isEmpty(express.com) || express.com == null) {
                viewHolder.tv_company.setText("");
            } else {
                viewHolder.tv_company.setText(express.com + ":");
            }
            if (TextUtils.isEmpty(express.num) || express.num == null) {
                // Shown when there is no tracking number ("no tracking number yet").
                viewHolder.tv_num.setText("暂无快递单号");
            } else {
                viewHolder.tv_num.setText(express.num + "");
            }

            // Status trace: wayStatus "20" gives grey "awaiting shipment". With "30" and no number
            // it gives the same label. With "30" and a number, boxStatus decides: empty or "-1"
            // gives grey "in transit", "0" gives red "arrived at locker", and "1", "2" or "8" give
            // red "picked up from locker". Any other boxStatus, or any other wayStatus, hides the
            // label. For example, "30" with number "123" and boxStatus "2" gives the red picked-up
            // label.
            if ("20".equals(express.wayStatus)) {
                // VISIBLE is set again on each branch that shows text because a recycled holder
                // may have been hidden by an earlier bind.
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setText("待发货");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.colorGreey));
            } else if ("30".equals(express.wayStatus)) {
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(express.num) || express.num == null) {
                    viewHolder.tv_status.setText("待发货");
                    viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.colorGreey));
                } else {
                    if (TextUtils.isEmpty(express.boxStatus) || "-1".equals(express.boxStatus)) {
                        viewHolder.tv_status.setText("运输中");
                        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.colorGreey));
                    } else if ("0".equals(express.boxStatus)) {
                        viewHolder.tv_status.setText("已到达快递柜");
                        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red_light));
                    } else if ("1".equals(express.boxStatus)
                            || "2".equals(express.boxStatus)
                            || "8".equals(express.boxStatus)) {
                        viewHolder.tv_status.setText("已从快递柜取走");
                        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red_light));
                    } else {
                        viewHolder.tv_status.setVisibility(View.GONE);
                    }
                }

            } else {

                viewHolder.tv_status.setVisibility(View.GONE);
            }
            // The courier-cabinet drawable shows until the image loads; dontAnimate skips Glide's
            // transition so recycled rows don't flash.
            GlideApp.with(mContext)
                    .load(express.goodsImage)
                    .dontAnimate()
                    .placeholder(R.drawable.icon_courier_cabinet)
                    .into(viewHolder.iv_good);
            viewHolder.tv_goodsName.setText(express.goodsName == null ? "" : express.goodsName);
            // data is a JSON object string, and only its "context" field is shown. optString
            // returns "" when that key is absent. A parse failure clears the text.
            if(!TextUtils.isEmpty(express.data) && express.data != null){
                try {
                    JSONObject json = new JSONObject(express.data);
                    viewHolder.tv_goodsContent.setText(json.optString("context")+"");
                } catch (JSONException e) {
                    viewHolder.tv_goodsContent.setText("");
                    e.printStackTrace();
                }

            } else {
                viewHolder.tv_goodsContent.setText("");
            }

            // A new listener is set on every bind and captures this position's final express, so a
            // recycled holder always opens the record it currently shows.
            viewHolder.linear_content.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Only identifying and display fields are copied; status and the JSON data are
                    // not passed on.
                    SearchExpressKeyWord keyWord = new SearchExpressKeyWord();
                    keyWord.expressNum = express.num;
                    keyWord.comPanyNum = express.comNum;
                    keyWord.companyName = express.com;
                    keyWord.goodsImage = express.goodsImage;
                    keyWord.goodsName = express.goodsName;
                    keyWord.expressType = 0;

                    Intent intent = new Intent();
                    // Intent.putExtra only accepts a Serializable or Parcelable object here, so
                    // SearchExpressKeyWord must stay one of those.
                    intent.putExtra("extra_express_info", keyWord);
                    intent.setClass(mContext, LogisticsActivity.class);
                    mContext.startActivity(intent);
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

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    /**
     * Appends in place and notifies only the new range: with 10 rows, adding 5 calls
     * notifyItemRangeInserted(10, 5). An empty list makes addAll return false, so nothing is
     * notified.
     */
    public void addAll(ArrayList<SearchExpress.ExpressData> list) {
        int oldSize = mDataList.size();
        if (mDataList.addAll(list)) {
            int newSize = list.size();
            notifyItemRangeInserted(oldSize, newSize);
        }
    }

    /**
     * Sends no change notification, so the caller must refresh the RecyclerView after clearing.
     */
    public void clear() {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
    }

    /**
     * Looks up every row view once per holder, so onBindViewHolder never calls findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_title, linear_content;
        private TextView tv_company, tv_num, tv_status, tv_goodsName, tv_goodsContent;
        private ImageView iv_good;

        public ViewHolder(View view) {
            super(view);
            linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
            linear_content = (LinearLayout) view.findViewById(R.id.linear_content);
            tv_company = (TextView) view.findViewById(R.id.tv_company);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            iv_good = (ImageView) view.findViewById(R.id.iv_good);
            tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            tv_goodsContent = (TextView) view.findViewById(R.id.tv_goodsContent);


        }
    }
}
