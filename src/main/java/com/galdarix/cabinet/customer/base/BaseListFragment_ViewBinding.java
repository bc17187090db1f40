/*
 * Extends the base fragment binding with the list views: the swipe-refresh layout, recycler view
 * and empty view found in source. The super constructor binds the base fields first. unbind clears
 * this class's fields and then calls super.unbind, so a repeated call throws here before reaching
 * the base.
 */
package com.galdarix.cabinet.customer.base;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.view.recyclerview.CustRecyclerView;

public class BaseListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustRecyclerView.class);
    // Plain findViewById accepts a view of any type for the empty view and gives null when the id
    // is absent.
    target.emptyView = source.findViewById(R.id.empty_view);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;

    super.unbind();
  }
}
