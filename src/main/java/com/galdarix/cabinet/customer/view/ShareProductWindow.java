/*
 * A bottom popup that shares a title, text, link and image to WeChat friends, WeChat Moments, QQ
 * or Qzone through the Umeng share API, or copies the link. init must run first, since it sets the
 * context used for inflating, sharing and toasts, and it prepares the image. setCode supplies the
 * coupon code, which matters only for the coupon type. showShareWindow builds and configures the
 * popup but does not show it. A grid item click shares by position and closes the popup, and one
 * listener handles every share result according to mType.
 */
package com.galdarix.cabinet.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.ShareProductAdapter;
import com.galdarix.cabinet.customer.event.CouponEvent;
import com.galdarix.cabinet.customer.http.HttpUtil;
import com.galdarix.common.util.AppToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

public class ShareProductWindow extends PopupWindow {
    String mTitle;
    String mContent;
    String mUrl;
    private Context mContext;
    private String coupon_template_code;
    private int mType;
    private UMImage image;
    /**
     * Values for mType, set through init, which decide what the share callback reports on success.
     */
    public static final int PRODUCT_SHARE = 1; //商品分享
    public static final int COUPON_SHARE = 2; //分享优惠券
    public static final int COUPON_INVITE_FRIENDS = 3; //邀请好友


    // 自定义监听
    private UMShareListener uShareListener = new UMShareListener() {
        // On success, a product share reports Qzone, WeChat friends and WeChat Moments shares to
        // the server separately, while a QQ friend share only shows the toast. A coupon share
        // reports the stored template code and posts a CouponEvent. An invite only shows a toast,
        // and any other mType does nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            switch (mType) {
                case PRODUCT_SHARE:
                    if (platform.toString().equals("QZONE")) {
                        HttpUtil.qqShareSucess();
                    } else if (platform.toString().equals("WEIXIN")) {
                        HttpUtil.inviteWeixinFriendSucess();
                    } else if (platform.toString().equals("WEIXIN_CIRCLE")) {
                        HttpUtil.weixinShareSucess();
                    }
                    AppToast.showShortText(mContext, "分享成功");
                    break;
                case COUPON_SHARE:
                    HttpUtil.inviteIncreaseSuccess(coupon_template_code);
                    //分享成功后发送优惠券事件
                    EventBus.getDefault().post(new CouponEvent(1));
                    AppToast.showShortText(mContext, "分享成功");
                    break;
                case COUPON_INVITE_FRIENDS:
                    AppToast.showShortText(mContext, "邀请成功");
                    break;
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppToast.showShortText(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppToast.showShortText(mContext, "取消分享");
        }
    };

    /**
     * 初始化微信分享和qq分享
     *
     * @param context
     * @param title
     * @param content
     * @param url
     * @param iamgeUrl
     */
    public void init(Context context, String title, String content, String url,
                     String iamgeUrl, int type) {
        mContext = context;
        mTitle = title;
        mContent = content;
        mUrl = url;
        // A null or empty image URL falls back to the app icon decoded from resources, so every
        // share carries an image.
        if (iamgeUrl != null && !iamgeUrl.equals("")) {
            image = new UMImage(mContext, iamgeUrl);
        } else {
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
        }
        mType = type;
    }

    /**
     * 初始化优惠券模板的code
     *
     * @param code
     */
    public void setCode(String code) {
        // Read only by the COUPON_SHARE success branch; if this is never called, the field stays
        // null when it is sent.
        coupon_template_code = code;
    }


    /**
     * 分享到微信好友，朋友圈，qq好友，qq空间，复制链接
     */
    public void showShareWindow() {
        // Inflating with a null parent ignores the layout's root size parameters; the size comes
        // from the setWidth and setHeight calls below.
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_share_layout, null);
        TextView share_title = (TextView) contentView
                .findViewById(R.id.share_title);
        share_title.setText("分享给好友");
        TextView tv_cancle = (TextView) contentView
                .findViewById(R.id.tv_cancle);
        tv_cancle.setVisibility(View.VISIBLE);
        tv_cancle.setOnClickListener(new CancleClickListener(ShareProductWindow.this));
        GridView gridView = (GridView) contentView
                .findViewById(R.id.share_gridview);
        ShareProductAdapter adapter = new ShareProductAdapter(mContext);
        gridView.setAdapter(adapter);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置菜单列表点击事件
        gridView.setOnItemClickListener(new ShareItemClickListener(ShareProductWindow.this));
    }


    /**
     * 分享按钮点击事件
     *
     * @param position
     */
    private void share(int position) {
        // Positions follow the grid order: 0 is WeChat friends, 1 is WeChat Moments, 2 is QQ, 3 is
        // Qzone and 4 copies the link. Any other position does nothing. The copy path shows no
        // toast and never reaches the share listener.
        switch (position) {
            case 0:
                //微信好友
                shareType(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                shareType(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                shareType(SHARE_MEDIA.QQ);
                break;
            case 3:
                shareType(SHARE_MEDIA.QZONE);
                break;
            case 4:
                // This uses the older text clipboard API, whose setText stores mUrl as plain text.
                ClipboardManager clipboarManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboarManager.setText(mUrl);
                break;
        }
    }

    private void shareType(SHARE_MEDIA shareType) {
        // The cast requires the context passed to init to be an Activity.
        new ShareAction((Activity) mContext).setPlatform(shareType)
                .withMedia(image)
                .withTitle(mTitle)
                .withText(mContent)
                .withTargetUrl(mUrl)
                .setCallback(uShareListener)
                .share();
    }

    //菜单列表点击事件
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The share starts first, and the popup then closes for any position.
            VdsAgent.onItemClick(this, adapterView, view, i, l);
            share(i);
            pop.dismiss();
        }
    }

    private class CancleClickListener implements View.OnClickListener {
        private PopupWindow pop;

        public CancleClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            pop.dismiss();
        }
    }
}
