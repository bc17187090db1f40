/*
 * Connects SearchExpressActivity's bound fields to views in its layout and routes their events to
 * the activity. Clicks on the company row and the search button go through debouncing listeners to
 * target.onClick. Item clicks on the history list are reported to the analytics agent and then
 * passed to target.onItemClick. unbind clears the fields and detaches every listener it set.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;
import com.galdarix.cabinet.customer.view.CircleImageView;

public class SearchExpressActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchExpressActivity target;

  /**
   * Views that got listeners are kept so unbind can detach them.
   */
  private View view2131296665;

  private View view2131296342;

  private View view2131296522;

  @UiThread
  public SearchExpressActivity_ViewBinding(SearchExpressActivity target) {
    // With no root given, the window's decor view is used as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchExpressActivity_ViewBinding(final SearchExpressActivity target, View source) {
    // The base binding fills the fields that BaseActivity declares.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView calls throw if the layout lacks the id, so a missing view fails at bind
    // time.
    target.et_track_num = Utils.findRequiredViewAsType(source, R.id.et_track_num, "field 'et_track_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.linear_company, "field 'linear_company' and method 'onClick'");
    target.linear_company = Utils.castView(view, R.id.linear_company, "field 'linear_company'", LinearLayout.class);
    view2131296665 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", CircleImageView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'onClick'");
    target.btn_search = Utils.castView(view, R.id.btn_search, "field 'btn_search'", Button.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_list, "field 'historyListView' and method 'onItemClick'");
    target.historyListView = Utils.castView(view, R.id.history_list, "field 'historyListView'", ListView.class);
    view2131296522 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The event is reported to the analytics agent, then forwarded to the activity.
        VdsAgent.onItemClick(this, p0, p1, p2, p3);
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.linear_history = Utils.findRequiredViewAsType(source, R.id.linear_history, "field 'linear_history'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchExpressActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_track_num = null;
    target.linear_company = null;
    target.iv_logo = null;
    target.tv_company = null;
    target.btn_search = null;
    target.historyListView = null;
    target.linear_history = null;

    // Detaching the listeners stops these views from keeping a reference to the activity.
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    ((AdapterView<?>) view2131296522).setOnItemClickListener(null);
    view2131296522 = null;

    // The base class unbinds last, after this class has released its own fields.
    super.unbind();
  }
}
