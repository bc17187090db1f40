/*
 * Finds the activity's phone, notice and code-entry views and its two buttons in the given root
 * and writes them into the activity's fields. Each button then gets a debouncing listener that
 * calls target.onClick. unbind, allowed once, nulls those fields, detaches the listeners and then
 * calls the parent's unbind.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

/**
 * Binds PayVerifyPhoneActivity's views and routes btn_verify and btn_sure clicks to onClick.
 */
public class PayVerifyPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayVerifyPhoneActivity target;

  /**
   * The button views are kept apart from the activity fields so unbind can still detach their
   * listeners after it has nulled those fields.
   */
  private View btnVerifyView;

  private View btnSureView;

  @UiThread
  public PayVerifyPhoneActivity_ViewBinding(PayVerifyPhoneActivity target) {
    // Uses the window's decor view as the lookup root, so it only finds the views once the
    // activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayVerifyPhoneActivity_ViewBinding(final PayVerifyPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails here at bind time rather than later.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    // One lookup serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btn_verify' and method 'onClick'");
    target.btn_verify = Utils.castView(view, R.id.btn_verify, "field 'btn_verify'", Button.class);
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the nulling below still reaches the
    // activity.
    PayVerifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.notice = null;
    target.et_verify = null;
    target.btn_verify = null;
    target.btnSure = null;

    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;

    super.unbind();
  }
}
