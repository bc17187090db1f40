/*
 * Binds FaultExtraActivity's back image view to its field and routes that view's clicks,
 * debounced, to the activity's onClick(View); unbind releases both, and it can do so only once.
 */
package cn.pelteno.common.qujian.fault;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

public class FaultExtraActivity_ViewBinding implements Unbinder {
  private FaultExtraActivity target;

  private View view2131296556;

  @UiThread
  public FaultExtraActivity_ViewBinding(FaultExtraActivity target) {
    // Searches the whole window from its decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultExtraActivity_ViewBinding(final FaultExtraActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackImageView' and method 'onClick'");
    target.mBackImageView = Utils.castView(view, R.id.iv_back, "field 'mBackImageView'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaultExtraActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImageView = null;

    // Removing the listener drops its reference to the activity before the view field is cleared.
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
