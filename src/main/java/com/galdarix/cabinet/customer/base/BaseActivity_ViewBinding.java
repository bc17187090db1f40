/*
 * Binds BaseActivity's optional header views and web view by id from a view tree, and clears them
 * again on unbind. The one-argument constructor uses the activity's decor view as that tree.
 */
package com.galdarix.cabinet.customer.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.view.HWebView;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType checks the view's type, and a missing id yields null instead of
    // failing.
    target.mBackBtn = Utils.findOptionalViewAsType(source, R.id.back_img, "field 'mBackBtn'", ImageView.class);
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mRightBtn = Utils.findOptionalViewAsType(source, R.id.right_img, "field 'mRightBtn'", ImageView.class);
    target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.tv_preservation = Utils.findOptionalViewAsType(source, R.id.tv_preservation, "field 'tv_preservation'", TextView.class);
    target.mWebView = Utils.findOptionalViewAsType(source, R.id.wv_main, "field 'mWebView'", HWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // target doubles as the bound flag, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mTitleText = null;
    target.mRightBtn = null;
    target.tv_sure = null;
    target.tv_preservation = null;
    target.mWebView = null;
  }
}
