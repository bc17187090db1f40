/*
 * Binds SearchActivity's views in the ButterKnife style. The constructor finds each required view
 * in the source hierarchy, assigns it to the activity's fields, and attaches listeners that
 * forward to the activity's onClick and onItemClick. Every view that gets a listener is also kept
 * in this object's own fields, so that unbind can detach the listener later. unbind clears the
 * activity's fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;
import com.galdarix.cabinet.customer.view.TagListView;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and set to null by unbind; a null value means the bindings have been
   * cleared.
   */
  private SearchActivity target;

  /**
   * These view fields are used only to remove listeners in unbind; back_img, layout_good and
   * layout_server have no field on the activity, so these are the only references to them held
   * here.
   */
  private View ivDelView;
  private View historyListView;
  private View backImgView;
  private View layoutGoodView;
  private View layoutServerView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is not in source or the view has a different type;
    // the quoted text names the field in that error message.
    target.linear_all = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linear_all'", LinearLayout.class);
    target.linear_search_sort = Utils.findRequiredViewAsType(source, R.id.linear_search_sort, "field 'linear_search_sort'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'onClick'");
    target.iv_del = Utils.castView(view, R.id.iv_del, "field 'iv_del'", ImageView.class);
    ivDelView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_list, "field 'historyListView' and method 'onItemClick'");
    target.historyListView = Utils.castView(view, R.id.history_list, "field 'historyListView'", ListView.class);
    historyListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        VdsAgent.onItemClick(this, p0, p1, p2, p3);
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.linear_history = Utils.findRequiredViewAsType(source, R.id.linear_history, "field 'linear_history'", LinearLayout.class);
    target.tag_hots = Utils.findRequiredViewAsType(source, R.id.tag_hots, "field 'tag_hots'", TagListView.class);
    // These three views are bound only for their click handlers, and the activity keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_good, "method 'onClick'");
    layoutGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_server, "method 'onClick'");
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
    SearchActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_all = null;
    target.linear_search_sort = null;
    target.et_search = null;
    target.iv_del = null;
    target.historyListView = null;
    target.linear_history = null;
    target.tag_hots = null;

    // Listeners are removed through the views saved in the constructor, because the activity's
    // fields were just cleared.
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    ((AdapterView<?>) historyListView).setOnItemClickListener(null);
    historyListView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    layoutGoodView.setOnClickListener(null);
    layoutGoodView = null;
    layoutServerView.setOnClickListener(null);
    layoutServerView = null;

    // The parent's unbind runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
