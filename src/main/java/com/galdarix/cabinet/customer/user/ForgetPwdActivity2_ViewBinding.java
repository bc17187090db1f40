/*
 * Connects ForgetPwdActivity2's fields to the views in its layout and routes taps on the confirm
 * button to the activity's onClick. The constructor fills these fields after the base binding has
 * bound the shared views. unbind reverses this: it clears the fields and the button listener, then
 * delegates to the base.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class ForgetPwdActivity2_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetPwdActivity2 target;

  private View btnSureView;

  @UiThread
  public ForgetPwdActivity2_ViewBinding(ForgetPwdActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity2_ViewBinding(final ForgetPwdActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, so a layout mismatch fails at bind time.
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'mPasswordText'", EditText.class);
    target.mConfirmPasswordText = Utils.findRequiredViewAsType(source, R.id.confirm_password_editor, "field 'mConfirmPasswordText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    // The button view is kept so that unbind can detach its listener.
    btnSureView = view;
    // The debouncing listener filters rapid repeat taps before it calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity2 target = this.target;
    // A second unbind throws instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordText = null;
    target.mConfirmPasswordText = null;
    target.btn_sure = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;

    super.unbind();
  }
}
