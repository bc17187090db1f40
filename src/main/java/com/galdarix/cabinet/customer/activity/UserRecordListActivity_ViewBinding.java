/*
 * Fills seven of the activity's view fields from the given root: the help and scan icons, the tab
 * indicator, the view pager and three action rows. Five of them, the three rows and the two icons,
 * share one click path, each with its own debouncing listener that forwards to target.onClick.
 * unbind, allowed once, nulls all seven fields, detaches those five listeners and then calls the
 * parent's unbind.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.qujian.base.BaseFragmentActivity_ViewBinding;
import cn.pelteno.common.qujian.views.LineTabIndicator;
import com.galdarix.cabinet.customer.R;

/**
 * Binds UserRecordListActivity's views and routes its five clicks to onClick; the title-bar
 * fields come from BaseFragmentActivity_ViewBinding.
 */
public class UserRecordListActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private UserRecordListActivity target;

  /**
   * The five clickable views, held here so unbind can detach their listeners after nulling the
   * activity's fields; the tab indicator and the pager get no listener.
   */
  private View[] clickViews;

  @UiThread
  public UserRecordListActivity_ViewBinding(UserRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRecordListActivity_ViewBinding(final UserRecordListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv_title_help = Utils.findRequiredViewAsType(source, R.id.iv_title_help, "field 'iv_title_help'", ImageView.class);
    target.iv_title_scan = Utils.findRequiredViewAsType(source, R.id.iv_title_scan, "field 'iv_title_scan'", ImageView.class);
    target.mLineTabIndicator = Utils.findRequiredViewAsType(source, R.id.line_tab_indicator, "field 'mLineTabIndicator'", LineTabIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.userSendExpress = Utils.findRequiredViewAsType(source, R.id.user_send_express, "field 'userSendExpress'", LinearLayout.class);
    target.userQueryExpress = Utils.findRequiredViewAsType(source, R.id.user_query_express, "field 'userQueryExpress'", LinearLayout.class);
    target.userCallSteward = Utils.findRequiredViewAsType(source, R.id.user_call_steward, "field 'userCallSteward'", LinearLayout.class);
    // Built from the fields just assigned, so it must come after the lookups; a view added to this
    // array also gets its listener removed in unbind.
    clickViews = new View[] {target.userSendExpress, target.userQueryExpress, target.userCallSteward,
        target.iv_title_scan, target.iv_title_help};
    for (View view : clickViews) {
      // A separate listener per view; the clicked view is passed through, so onClick receives
      // which one was tapped.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    UserRecordListActivity target = this.target;
    // A second unbind throws, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_title_help = null;
    target.iv_title_scan = null;
    target.mLineTabIndicator = null;
    target.mViewPager = null;
    target.userSendExpress = null;
    target.userQueryExpress = null;
    target.userCallSteward = null;

    // The array still holds the views even though the activity fields are null by now, so every
    // listener set above is removed.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    super.unbind();
  }
}
