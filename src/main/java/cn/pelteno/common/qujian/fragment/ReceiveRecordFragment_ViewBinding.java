/*
 * Binds the login text view of a ReceiveRecordFragment after the base list bindings are set up,
 * and forwards its debounced clicks to the fragment's onClick. Unbind releases that view, its
 * listener and the target before letting the base class clear its own bindings.
 */
package cn.pelteno.common.qujian.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.base.BaseListFragment_ViewBinding;

public class ReceiveRecordFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ReceiveRecordFragment target;

  private View tvLoginView;

  @UiThread
  public ReceiveRecordFragment_ViewBinding(final ReceiveRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReceiveRecordFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_login = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;

    super.unbind();
  }
}
