/*
 * Constructed with the activity, it finds the required view in the given root (the window's decor
 * view by default) and gives it a debouncing listener that forwards to target.onClick. unbind
 * undoes this once and then lets the parent class clear its own bindings.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

/**
 * Routes clicks on the view with id 2131297199 to onClick; the title-bar fields come from
 * BaseActivity_ViewBinding.
 */
public class HWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HWebViewActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View view2131297199;

  @UiThread
  public HWebViewActivity_ViewBinding(HWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HWebViewActivity_ViewBinding(final HWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view = Utils.findRequiredView(source, 2131297199, "method 'onClick'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297199.setOnClickListener(null);
    view2131297199 = null;

    super.unbind();
  }
}
