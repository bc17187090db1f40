/*
 * Looks up a BaseFragmentActivity's back button and title view from a root view and stores them in
 * its fields. unbind clears both fields and can run only once per binding.
 */
package cn.pelteno.common.qujian.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

/**
 * Binds the optional back button and title; either stays null when the layout lacks it.
 */
public class BaseFragmentActivity_ViewBinding implements Unbinder {
  private BaseFragmentActivity target;

  @UiThread
  public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target) {
    // Searches the window's decor view, so the whole activity layout is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target, View source) {
    this.target = target;

    // findViewById returns null when the layout has no back_img, and the field is left at that
    // value.
    target.mBackBtn = source.findViewById(R.id.back_img);
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentActivity target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mTitleText = null;
  }
}
