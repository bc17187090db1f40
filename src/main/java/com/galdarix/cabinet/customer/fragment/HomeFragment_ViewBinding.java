/*
 * Binds HomeFragment's title bar, search icon, message icon, back-to-top button, city text and
 * location layout from the source view into the fragment's fields. The constructor sends clicks on
 * four of these views to target.onClick through debouncing listeners. Lookups use
 * findRequiredView, which throws when an ID is absent from the layout. The clickable views are
 * kept so that unbind can detach their listeners. unbind clears the fields and listeners, then
 * clears the base bindings, and may run only once per binding.
 */
package com.galdarix.cabinet.customer.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseListFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * The binding holds the fragment so unbind can clear its fields; unbind sets this to null, which
   * marks the binding as cleared.
   */
  private HomeFragment target;

  /**
   * This and the next three fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view2131296621;

  private View view2131296613;

  private View view2131297106;

  private View view2131296403;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // The superclass binds the base list fragment's views before this class binds its own.
    super(target, source);

    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.index_title_bar, "field 'mTitlebar'", RelativeLayout.class);
    View view;
    // One lookup serves both the typed field and the listener; the description string appears in
    // the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131296621 = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'iv_msg' and method 'onClick'");
    target.iv_msg = Utils.castView(view, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'toTopBtn' and method 'onClick'");
    target.toTopBtn = Utils.castView(view, R.id.top_btn, "field 'toTopBtn'", Button.class);
    view2131297106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_city_text, "field 'mCurCityText' and method 'onClick'");
    target.mCurCityText = Utils.castView(view, R.id.current_city_text, "field 'mCurCityText'", TextView.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is assigned as a plain View, with no type cast.
    target.title_bar_line = Utils.findRequiredView(source, R.id.title_bar_line, "field 'title_bar_line'");
    target.linear_location_bg = Utils.findRequiredViewAsType(source, R.id.linear_location_bg, "field 'linear_location_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.iv_search = null;
    target.iv_msg = null;
    target.toTopBtn = null;
    target.mCurCityText = null;
    target.title_bar_line = null;
    target.linear_location_bg = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;

    // The base bindings are cleared last, after this class's own bindings.
    super.unbind();
  }
}
