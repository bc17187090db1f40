/*
 * A full-screen coupon popup whose image address is read from shared preferences under
 * SP_NEW_COUPON_URL. The constructor only creates the preference helper. show() inflates
 * redpacket_pop, configures the window, loads the image and wires the close and enter buttons.
 * show() never displays the window, so the caller still has to call showAtLocation or
 * showAsDropDown afterwards. Tapping the image closes the popup and opens a fixed page in
 * HWebViewActivity.
 */
package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import cn.pelteno.common.qujian.utils.ImageLoaderUtils;
import cn.pelteno.common.qujian.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CouponPopupWindow extends PopupWindow {
    private Context mContext;
    private SPUtil spUtil;

    public CouponPopupWindow(Context context) {
        this.mContext = context;
        spUtil = new SPUtil(mContext);
    }

    public void show() {
        View contentView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.redpacket_pop, null);
        ImageView iv_enter = (ImageView) contentView.findViewById(R.id.enterIBTN);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.popup_anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A non-null background together with setFocusable(true) lets outside touches and the back
        // key dismiss the popup on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());

        // When no URL is stored, null reaches the loader, and what appears then depends on the
        // options returned by getDefaultOptions3.
        ImageLoader.getInstance().displayImage(spUtil.getString("SP_NEW_COUPON_URL", null),
                iv_enter, ImageLoaderUtils.getDefaultOptions3());
        contentView.findViewById(R.id.closeIBTN).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        contentView.findViewById(R.id.enterIBTN).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickEnter();
            }
        });

    }

    private void clickEnter() {
        Intent intent = new Intent();
        intent.setClass(mContext, HWebViewActivity.class);
        // The page address is a fixed string here and does not come from preferences the way the
        // image address does.
        intent.putExtra("WEBVIEW_URL", "http://m.shop.example/h5/pages/shopstatic/activity/new/exclusive.html");
        //最后点击消失
        this.dismiss();
        // The intent is started from the constructor's context without FLAG_ACTIVITY_NEW_TASK, so
        // that context should be an Activity.
        mContext.startActivity(intent);
    }

}
