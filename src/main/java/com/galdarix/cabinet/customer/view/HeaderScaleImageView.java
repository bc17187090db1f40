/*
 * A pull-to-refresh header image that scales with the pull and plays a frame animation while
 * refreshing. The pull-to-refresh library drives it through IHeaderView. Pulling loads the
 * head_slogon animation once, onRefresh starts it, and onReset stops and drops it so the next pull
 * loads it again. Each pull step and reset also posts an onPullEvent on the default EventBus, with
 * 1 while pulling and 0 on reset.
 */
package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.event.onPullEvent;
import com.zjutkz.pulltorefreshview.listener.IHeaderView;

import org.greenrobot.eventbus.EventBus;

public class HeaderScaleImageView extends ImageView implements IHeaderView {

    AnimationDrawable animationDrawable;

    public HeaderScaleImageView(Context context) {
        this(context, null);
    }

    public HeaderScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //未开始刷新
    @Override
    public void pullToRefresh() {
        if (animationDrawable == null) {
            setImageDrawable(getContext().getResources().getDrawable(R.drawable.head_slogon));
            // The cast requires head_slogon to be an animation-list drawable. Any other drawable
            // type throws ClassCastException.
            animationDrawable = (AnimationDrawable) getDrawable();
        }
    }

    //释放刷新
    @Override
    public void releaseToRefresh() {
        //此处要是有需要，可以写全副动画，表示下拉刷新，释放刷新
    }

    //刷新ing
    @Override
    public void onRefresh() {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    //重置
    @Override
    public void onReset(float distance, float fraction) {
        EventBus.getDefault().post(new onPullEvent(0));
        // fraction is used directly as the scale, so 0.5 draws the image at half size and values
        // above 1 enlarge it.
        ViewCompat.setScaleX(this, fraction);
        ViewCompat.setScaleY(this, fraction);
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Clearing the field lets the next pullToRefresh install a fresh drawable.
            animationDrawable = null;
        }
    }

    //下拉中
    @Override
    public void onPull(float distance, float fraction) {
        EventBus.getDefault().post(new onPullEvent(1));
        ViewCompat.setScaleX(this, fraction);
        ViewCompat.setScaleY(this, fraction);
    }

}
