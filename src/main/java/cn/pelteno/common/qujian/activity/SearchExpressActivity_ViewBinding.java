/*
 * Connects a SearchExpressActivity's view fields to views looked up under one root view and sends
 * click and list-item-click events back to the activity; unbind undoes all of it. The constructor
 * looks up each id in turn. Required lookups throw when the view is absent, while the optional
 * ones and mBackBtn may leave the field null. The three views that get listeners are also kept in
 * fields, so unbind can detach those listeners. unbind may be called only once per instance.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.CircleImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SearchExpressActivity_ViewBinding implements Unbinder {
  private SearchExpressActivity target;

  private View view2131296631;

  private View view2131296345;

  private View view2131296508;

  @UiThread
  public SearchExpressActivity_ViewBinding(SearchExpressActivity target) {
    // Searches from the window's decor view, so this must run after the activity has set its
    // content view, or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchExpressActivity_ViewBinding(final SearchExpressActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    // A plain findViewById leaves mBackBtn null when the layout has no such id, the same outcome
    // as the optional lookups.
    target.mBackBtn = source.findViewById(R.id.back_img);
    target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    // A required lookup throws when the id is missing, naming the field in the message.
    target.et_track_num = Utils.findRequiredViewAsType(source, R.id.et_track_num, "field 'et_track_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.linear_company, "field 'linear_company' and method 'onClick'");
    target.linear_company = Utils.castView(view, R.id.linear_company, "field 'linear_company'", LinearLayout.class);
    // Kept only so unbind can remove the click listener later.
    view2131296631 = view;
    // Repeated clicks are filtered before they reach target.onClick, which also gets btn_search
    // clicks and must tell them apart by view id.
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
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_list, "field 'historyListView' and method 'onItemClick'");
    target.historyListView = Utils.castView(view, R.id.history_list, "field 'historyListView'", ListView.class);
    view2131296508 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The analytics agent sees the item click before the activity handles it.
        VdsAgent.onItemClick(this, p0, p1, p2, p3);
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.linear_history = Utils.findRequiredViewAsType(source, R.id.linear_history, "field 'linear_history'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchExpressActivity target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mBackBtn = null;
    target.tv_sure = null;
    target.et_track_num = null;
    target.linear_company = null;
    target.iv_logo = null;
    target.tv_company = null;
    target.btn_search = null;
    target.historyListView = null;
    target.linear_history = null;

    // Detaches the anonymous listeners so the views stop holding the activity they capture.
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    ((AdapterView<?>) view2131296508).setOnItemClickListener(null);
    view2131296508 = null;
  }
}
