/*
 * Connects FaultListActivity to its views under a root view. The constructor stores the three
 * required views in the activity's fields and puts a debounced listener on the back button that
 * calls the activity's onClick. unbind clears the fields and removes the listener. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.galdarix.cabinet.customer.fault;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class FaultListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FaultListActivity target;

  private View ivBackView;

  @UiThread
  public FaultListActivity_ViewBinding(FaultListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultListActivity_ViewBinding(final FaultListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, so a layout without
    // one of these views fails at bind time.
    target.mFaultRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fault, "field 'mFaultRecyclerView'", RecyclerView.class);
    target.mFaultSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_fault, "field 'mFaultSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The back button is kept so unbind can remove its listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaultListActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaultRecyclerView = null;
    target.mFaultSwipeRefreshLayout = null;
    target.mEmptyView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
