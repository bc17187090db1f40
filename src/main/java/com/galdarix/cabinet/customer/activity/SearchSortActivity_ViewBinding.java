/*
 * Finds the goods and service option views in the given root, stores them in the activity's fields
 * as MaterialRippleLayout and gives each a debouncing listener that calls target.onClick. unbind,
 * allowed only once, nulls the fields, detaches the listeners and then hands over to the parent
 * binding.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;
import com.galdarix.cabinet.customer.widget.MaterialRippleLayout;

/**
 * Binds the goods and service options of SearchSortActivity and routes their clicks to onClick.
 */
public class SearchSortActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchSortActivity target;

  /**
   * Kept so unbind can still detach the listeners after the activity fields are nulled.
   */
  private View layoutGoodView;

  private View layoutServerView;

  @UiThread
  public SearchSortActivity_ViewBinding(SearchSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSortActivity_ViewBinding(final SearchSortActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each option is looked up once and used both as the field and as the click source; castView
    // throws if the view is not a MaterialRippleLayout.
    view = Utils.findRequiredView(source, R.id.layout_good, "field 'layout_good' and method 'onClick'");
    target.layout_good = Utils.castView(view, R.id.layout_good, "field 'layout_good'", MaterialRippleLayout.class);
    layoutGoodView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so a fast
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_server, "field 'layout_server' and method 'onClick'");
    target.layout_server = Utils.castView(view, R.id.layout_server, "field 'layout_server'", MaterialRippleLayout.class);
    layoutServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the activity's fields can still be nulled
    // below.
    SearchSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_good = null;
    target.layout_server = null;

    layoutGoodView.setOnClickListener(null);
    layoutGoodView = null;
    layoutServerView.setOnClickListener(null);
    layoutServerView = null;

    super.unbind();
  }
}
