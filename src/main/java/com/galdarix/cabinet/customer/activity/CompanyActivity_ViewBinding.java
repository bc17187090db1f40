/*
 * Connects CompanyActivity to its layout through Butterknife. The constructor looks up the company
 * list, the index bar and the indicator text by id and stores them in the activity's fields. It
 * routes each list item click first to the VdsAgent tracker and then to the activity's
 * onItemClick. unbind reverses these steps and then lets the base binding release its own views.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;
import com.galdarix.cabinet.customer.view.IndexBar;

public class CompanyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyActivity target;

  private View lvCompanyView;

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target) {
    // With no explicit root view, lookups search the activity window's decor view, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyActivity_ViewBinding(final CompanyActivity target, View source) {
    // The base binding runs first, so its views exist before this class binds the company screen's
    // views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_company, "field 'lvCompany' and method 'onItemClick'");
    target.lvCompany = Utils.castView(view, R.id.lv_company, "field 'lvCompany'", ListView.class);
    // The list view is kept here so that unbind can still detach its click listener after the
    // activity's field has been cleared.
    lvCompanyView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        VdsAgent.onItemClick(this, p0, p1, p2, p3);
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.ibIndicator = Utils.findRequiredViewAsType(source, R.id.ib_indicator, "field 'ibIndicator'", IndexBar.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCompany = null;
    target.ibIndicator = null;
    target.tvIndicator = null;

    ((AdapterView<?>) lvCompanyView).setOnItemClickListener(null);
    lvCompanyView = null;

    super.unbind();
  }
}
