/*
 * Fills a ListView with user-center menu entries, one row per ConfigMenuCart, showing its name and
 * an icon loaded through the shared Universal Image Loader instance. Rows are reused through a
 * ViewHolder kept in the view's tag. A click hands the entry's menu URL and the context to
 * UIHelper.isLoginStore.
 */
package com.galdarix.cabinet.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.ConfigMenuCart;
import com.galdarix.cabinet.customer.utils.ImageLoaderUtils;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人中心菜单
 */

public class UserCenterMenuAdapter extends BaseAdapter {
    List<ConfigMenuCart> menuModel;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater inflater;

    public UserCenterMenuAdapter(Context context, List<ConfigMenuCart> menuModel) {
        this.menuModel = menuModel;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so ListView never calls getItem or getView for it.
        return menuModel == null? 0 : menuModel.size();
    }

    @Override
    public Object getItem(int position) {

        return menuModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null){
            // Inflated without a parent, so the layout_* attributes on the item layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.fragment_my_lv, null);
            viewHolder = new ViewHolder();
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.user_info_img);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.fragment_my_lv_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entry is read again on every call and the click listener is replaced, so a recycled
        // row shows and opens the entry now at this position.
        final ConfigMenuCart entity = menuModel.get(position);
        viewHolder.tvName.setText(entity.getMenu_name());
        // The shared ImageLoader singleton loads the icon with the project's default display
        // options.
        imageLoader.displayImage(entity.getMenu_icon(),viewHolder.mImg, ImageLoaderUtils.getDefaultOptions());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String url = entity.getMenu_url();
                UIHelper.isLoginStore(context,url);
            }
        });
        return convertView;
    }

    static class ViewHolder{
        ImageView mImg;
        TextView tvName;
    }
}
