/*
 * Feeds a RecyclerView of products, showing each with its title, formatted price, an optional
 * activity badge and a thumbnail loaded by Glide. The adapter owns its list and changes it only
 * through setDataList, addAll and clear, each of which sends the matching change notice. Item
 * images use a precomputed square side, and item margins depend on whether the position is even or
 * odd. A tap logs a statistics action, stores page id "5" and starts HWebViewActivity with the
 * product's URL, a title and a share flag.
 */
package com.galdarix.cabinet.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.GlideApp;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.entity.Product;
import com.galdarix.cabinet.customer.http.Util;
import com.galdarix.cabinet.customer.utils.LogUtil;
import com.galdarix.cabinet.customer.utils.MathUtil;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.cabinet.customer.viewholder.ProductsViewHolder;
import com.galdarix.common.util.IntentUtil;
import com.sunday.statagent.StatAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HotsGridAdapter extends RecyclerView.Adapter {

    private Context context = null;
    private ArrayList<Product> dataList = new ArrayList<>();
    private int width;
    private Handler handler;
    private SPUtil spUtil;

    public HotsGridAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Screen width minus two 13dp margins, halved, gives the square image side. For example,
        // with a 1080px screen and dip2px(13) returning 39, the side is (1080 - 78) / 2 = 501px.
        width = (Util.getScreenWidth(context) - Util.dip2px(context, 13) * 2 ) / 2;
        spUtil = new SPUtil(context);
    }

    public void setDataList(Collection<Product> list) {
        // Replaces the contents in place instead of swapping the list, so the reference returned
        // by getDataList stays the same object.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<Product> list) {
        int lastIndex = dataList.size();
        // addAll returns false for an empty collection, so no notice is sent in that case.
        // Otherwise the new rows are reported starting from the old size: 10 existing items plus 5
        // new ones gives an insert at 10 with a count of 5.
        if (dataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public List<Product> getDataList() {
        return dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_product_list_item, parent, false);
        return new ProductsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductsViewHolder gridHolder = (ProductsViewHolder) holder;
        final Product product = dataList.get(position);
        gridHolder.productTitle.setText(product.title);
        gridHolder.priceText.setText("¥" + MathUtil.FormatMoney(product.discountPrice));

        // A missing activity name, or the literal text "null", hides the badge. Only "pyt" and
        // "tg" map to a drawable and any other value also hides it, so a recycled holder never
        // keeps the badge of an earlier product.
        if (product.activity_name == null || product.activity_name.equals("null")){
            gridHolder.iv_type.setVisibility(View.GONE);
        } else {
            gridHolder.iv_type.setVisibility(View.VISIBLE);
            if (product.activity_name.equals("pyt")){
                gridHolder.iv_type.setImageResource(R.drawable.ic_pyt);
            } else if (product.activity_name.equals("tg")){
                gridHolder.iv_type.setImageResource(R.drawable.ic_xsqg);
            } else {
                gridHolder.iv_type.setVisibility(View.GONE);
            }
        }
        GlideApp.with(context).load(product.thumbUrl).centerCrop().placeholder(R.drawable.ic_product_default).into(gridHolder.productImage);
        gridHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatAgent.initAction(context, "", "2", "2","5", "", product.title, "1", "", spUtil.getPageId());
                spUtil.savePageId("5");
                Bundle bundle = new Bundle();
                LogUtil.i("进入商品单页");
                bundle.putBoolean("WEBVIEW_IS_SHARE", true);
                bundle.putString("WEBVIEW_TITLE", "商品详情");
                bundle.putString("WEBVIEW_URL",dataList.get(position).good_url);
                // The cast requires the adapter to have been built with an Activity context; any
                // other Context type throws ClassCastException when an item is tapped.
                IntentUtil.startActivity((Activity)context, HWebViewActivity.class, bundle);
            }
        });
        // 大图宽高为屏幕宽度的一半
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
        gridHolder.productImage.setLayoutParams(param);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_vertical = context.getResources().getDimensionPixelSize(R.dimen.home_gird_item_vertical_margin);
        int margin_horizontal = context.getResources().getDimensionPixelSize(R.dimen.home_gird_item_horizontal_margin);

        // Even positions take the horizontal margin on the left and odd positions take it on the
        // right, with the vertical margin on the inner side. With two items per row, the outer
        // edges get the horizontal margin.
        if (position % 2 == 0) {
            lp.setMargins(margin_horizontal, margin_vertical, margin_vertical, margin_vertical);
        } else {
            lp.setMargins(margin_vertical, margin_vertical, margin_horizontal, margin_vertical);
        }
        gridHolder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
