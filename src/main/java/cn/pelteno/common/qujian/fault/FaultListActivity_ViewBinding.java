/*
 * Binds FaultListActivity's views for ButterKnife. The constructor looks up the list, refresh
 * layout and empty view by id into the activity's fields and routes back clicks, debounced, to its
 * onClick; unbind clears them again.
 */
package cn.pelteno.common.qujian.fault;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

public class FaultListActivity_ViewBinding implements Unbinder {
  private FaultListActivity target;

  private View ivBackView;

  @UiThread
  public FaultListActivity_ViewBinding(FaultListActivity target) {
    // With only the activity given, its window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultListActivity_ViewBinding(final FaultListActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time when the id is missing or the view has the wrong
    // type, and the string names the field in that error.
    target.mFaultRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fault, "field 'mFaultRecyclerView'", RecyclerView.class);
    target.mFaultSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_fault, "field 'mFaultSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can detach the listener from the same view.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaultListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaultRecyclerView = null;
    target.mFaultSwipeRefreshLayout = null;
    target.mEmptyView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
