/*
 * Binds LogisticsActivity's annotated fields to views found under a root view and routes clicks on
 * the back image to the activity's onClick through a debouncing listener. unbind clears every
 * bound field and the listener, and may be called only once.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.CustomListView;

public class LogisticsActivity_ViewBinding implements Unbinder {
  private LogisticsActivity target;

  private View backImgView;

  @UiThread
  public LogisticsActivity_ViewBinding(LogisticsActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsActivity_ViewBinding(final LogisticsActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is absent; the required lookups below
    // throw an IllegalStateException naming the field instead.
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    target.mBackBtn = view;
    backImgView = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.linear_no_result = Utils.findRequiredViewAsType(source, R.id.linear_no_result, "field 'linear_no_result'", LinearLayout.class);
    target.linear_wait_result = Utils.findRequiredViewAsType(source, R.id.linear_wait_result, "field 'linear_wait_result'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", CustomListView.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollSV, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsActivity target = this.target;
    // A second unbind call fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mBackBtn = null;
    target.tv_sure = null;
    target.linear_no_result = null;
    target.linear_wait_result = null;
    target.mListView = null;
    target.iv_product = null;
    target.tv_name = null;
    target.tv_status = null;
    target.tv_code = null;
    target.mScrollView = null;

    // Detaching the listener stops it from calling onClick on an activity whose fields are now
    // null.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
