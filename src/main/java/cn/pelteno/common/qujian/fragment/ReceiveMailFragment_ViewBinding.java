/*
 * Binds the fragment's login text view and sends its clicks to the fragment's onClick, on top of
 * the base list bindings; unbind undoes this once, then releases the base bindings.
 */
package cn.pelteno.common.qujian.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.base.BaseListFragment_ViewBinding;

public class ReceiveMailFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ReceiveMailFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View loginView;

  @UiThread
  public ReceiveMailFragment_ViewBinding(final ReceiveMailFragment target, View source) {
    super(target, source);

    this.target = target;

    View loginView;
    // findRequiredView fails if the view is absent; the inline assignment keeps the raw view for
    // the listener.
    target.tv_login = Utils.castView(loginView = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'"), R.id.tv_login, "field 'tv_login'", TextView.class);
    this.loginView = loginView;
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReceiveMailFragment target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_login = null;

    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
