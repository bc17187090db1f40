/*
 * Looks up the registration screen's views by id under a root view, stores them in the activity's
 * fields, and sends clicks on three of them to the activity's onClick; unbind reverses all of
 * this. Each lookup goes through Utils, which throws if a required view is missing or has the
 * wrong type. The three clickable views are also kept in this class's own fields so unbind can
 * remove their listeners. unbind works only once, and it clears everything before calling the base
 * binding's unbind.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class UserRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserRegisterActivity target;

  private View getVerifyCodeView;

  private View submitView;

  private View protocolView;

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisterActivity_ViewBinding(final UserRegisterActivity target, View source) {
    // The base binding gets the same target and root before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'mGetVerifyCodeBtn' and method 'onClick'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.get_verify_code, "field 'mGetVerifyCodeBtn'", Button.class);
    getVerifyCodeView = view;
    // A debouncing listener ignores a click that comes right after another, so a double tap does
    // not run onClick twice. All three views call the same onClick, which must tell them apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.next, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocolText' and method 'onClick'");
    target.mProtocolText = Utils.castView(view, R.id.protocol, "field 'mProtocolText'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener, so one call both finds each view and casts it.
    target.mNoticeText = Utils.findRequiredViewAsType(source, R.id.notice, "field 'mNoticeText'", TextView.class);
    target.mAgreeCheckbox = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'mAgreeCheckbox'", CheckBox.class);
    target.mAccountText = Utils.findRequiredViewAsType(source, R.id.account_editor, "field 'mAccountText'", EditText.class);
    target.mVerifyCodeText = Utils.findRequiredViewAsType(source, R.id.verify_code_editor, "field 'mVerifyCodeText'", EditText.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'mPasswordText'", EditText.class);
    target.mConfirmPasswordText = Utils.findRequiredViewAsType(source, R.id.confirm_password_editor, "field 'mConfirmPasswordText'", EditText.class);
  }

  @Override
  public void unbind() {
    UserRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as used, so a second unbind throws above.
    this.target = null;

    target.mGetVerifyCodeBtn = null;
    target.mSubmitBtn = null;
    target.mProtocolText = null;
    target.mNoticeText = null;
    target.mAgreeCheckbox = null;
    target.mAccountText = null;
    target.mVerifyCodeText = null;
    target.mPasswordText = null;
    target.mConfirmPasswordText = null;

    // Removing the listeners stops these views from holding the activity after unbind.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    super.unbind();
  }
}
