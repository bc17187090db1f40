/*
 * Connects a UserRecordActivity to the views of its layout and routes clicks from five of them to
 * the activity's onClick, then undoes all of it in unbind. The constructor looks up each view
 * under a source root and writes it into the activity's fields. For each clickable view it also
 * keeps its own reference, so unbind can detach that view's listener later. After unbind the
 * activity's view fields are null, and a second unbind throws.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.LineTabIndicator;
import cn.pelteno.common.qujian.views.StickyNavLayout;

public class UserRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  private UserRecordActivity target;

  /**
   * Kept only so unbind can remove the click listener from the scan view; the four fields below do
   * the same for the help, query, send and call views.
   */
  private View view2131296595;

  private View view2131296594;

  private View view2131297213;

  private View view2131297214;

  private View view2131297212;

  @UiThread
  public UserRecordActivity_ViewBinding(UserRecordActivity target) {
    // With only the activity given, its window's decor view is the root searched for every id, so
    // the content view must be set first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRecordActivity_ViewBinding(final UserRecordActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout lacks the id, as does the plain
    // findViewById for the back button; the required lookups below throw instead, naming the field
    // in the message.
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mBackBtn = source.findViewById(R.id.back_img);
    target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.mAdvBanner = Utils.findRequiredViewAsType(source, R.id.banner_adv, "field 'mAdvBanner'", BGABanner.class);
    target.mQueryImg = Utils.findRequiredViewAsType(source, R.id.query_express_img, "field 'mQueryImg'", ImageView.class);
    target.mSendImg = Utils.findRequiredViewAsType(source, R.id.send_express_img, "field 'mSendImg'", ImageView.class);
    target.mIcCallImg = Utils.findRequiredViewAsType(source, R.id.ic_call_img, "field 'mIcCallImg'", ImageView.class);
    target.mAdvCard = Utils.findRequiredViewAsType(source, R.id.card_adv, "field 'mAdvCard'", CardView.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
    target.mLineTabIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mLineTabIndicator'", LineTabIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
    // Each clickable view is found once, cast to its field type, stored in a holder field for
    // unbind, and given a listener forwarding to target.onClick; the same steps repeat for the
    // four views after this one.
    view = Utils.findRequiredView(source, R.id.iv_title_scan, "field 'iv_title_scan' and method 'onClick'");
    target.iv_title_scan = Utils.castView(view, R.id.iv_title_scan, "field 'iv_title_scan'", ImageView.class);
    view2131296595 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one onClick serves all five views and must tell
        // them apart itself.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_help, "field 'iv_title_help' and method 'onClick'");
    target.iv_title_help = Utils.castView(view, R.id.iv_title_help, "field 'iv_title_help'", ImageView.class);
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_query_express, "field 'userQueryExpress' and method 'onClick'");
    target.userQueryExpress = Utils.castView(view, R.id.user_query_express, "field 'userQueryExpress'", LinearLayout.class);
    view2131297213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_send_express, "field 'userSendExpress' and method 'onClick'");
    target.userSendExpress = Utils.castView(view, R.id.user_send_express, "field 'userSendExpress'", LinearLayout.class);
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_call_steward, "field 'userCallSteward' and method 'onClick'");
    target.userCallSteward = Utils.castView(view, R.id.user_call_steward, "field 'userCallSteward'", LinearLayout.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecordActivity target = this.target;
    // Because target is nulled on the first call, any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that reads these fields gets null rather than the old
    // views.
    target.mTitleText = null;
    target.mBackBtn = null;
    target.tv_sure = null;
    target.mAdvBanner = null;
    target.mQueryImg = null;
    target.mSendImg = null;
    target.mIcCallImg = null;
    target.mAdvCard = null;
    target.mStickyNavLayout = null;
    target.mLineTabIndicator = null;
    target.mViewPager = null;
    target.iv_title_scan = null;
    target.iv_title_help = null;
    target.userQueryExpress = null;
    target.userSendExpress = null;
    target.userCallSteward = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would otherwise keep the activity reachable from its view.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
  }
}
