/*
 * Wires views from a SearchExpressListActivity layout into the activity's fields. It also routes
 * clicks on the title search bar to the activity's onClick through a debouncing listener.
 * Construction looks up each view under a source view, which is the window's decor view by
 * default. unbind clears those fields and detaches the listener, and it may be called only once.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.Recycleviews.CustRecyclerView;

public class SearchExpressListActivity_ViewBinding implements Unbinder {
  private SearchExpressListActivity target;

  private View linearTitleSearchView;

  @UiThread
  public SearchExpressListActivity_ViewBinding(SearchExpressListActivity target) {
    // The decor view covers the whole window, so the layout must already be set before binding, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchExpressListActivity_ViewBinding(SearchExpressListActivity target, View source) {
    this.target = target;

    // The optional lookups leave the field null when the id is absent, while the required lookups
    // throw instead.
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    // A plain findViewById returns null if the id is absent, and no type check is done.
    target.mBackBtn = source.findViewById(R.id.back_img);
    target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_title_search, "field 'linear_title_search' and method 'onClick'");
    target.linear_title_search = Utils.castView(view, R.id.linear_title_search, "field 'linear_title_search'", LinearLayout.class);
    // This reference is kept so unbind can remove the click listener after the field itself is
    // cleared.
    linearTitleSearchView = view;
    // The debouncing listener ignores taps that arrive while an earlier click is still pending, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchExpressListActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mBackBtn = null;
    target.tv_sure = null;
    target.linear_title_search = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.mSwipeRefreshLayout = null;

    // Detaching the listener stops the view from holding the activity through the listener's
    // captured target.
    linearTitleSearchView.setOnClickListener(null);
    linearTitleSearchView = null;
  }
}
