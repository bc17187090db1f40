/*
 * ButterKnife binding for BaseListFragment: runs the parent BaseFragment binding first, then fills
 * the swipe-refresh layout, recycler view and empty view from the root view. unbind nulls those
 * fields and can run only once.
 */
package cn.pelteno.common.qujian.base;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.Recycleviews.CustRecyclerView;

public class BaseListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    super(target, source);

    this.target = target;

    // The optional lookups return null when the layout lacks the view instead of throwing.
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustRecyclerView.class);
    target.emptyView = source.findViewById(R.id.empty_view);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind fails here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;

    super.unbind();
  }
}
