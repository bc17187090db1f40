/*
 * Binds ForgetPwdActivity's views from the given root into thirteen activity fields and routes
 * clicks on seven of them to the activity's one onClick. Each clicked view is also kept in a field
 * here only so unbind can detach its listener. unbind clears the activity's fields, then those
 * listeners, and finally the base binding's state. Construction and unbind pair one to one, and a
 * second unbind throws.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

/**
 * Binds ForgetPwdActivity's views and routes its clicks to onClick; unbind clears them again.
 */
public class ForgetPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetPwdActivity target;

  private View getVerifyCodeView;

  private View imDeleteAccountView;

  private View pswCheckboxView;

  private View imDeletePwdView;

  private View btnSureView;

  private View ivCaptchaView;

  private View tvCaptchaFailedView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    // Base class views are bound first, from the same root.
    super(target, source);

    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // The view with id get_verify_code fills btn_verify and is cast to TextView, so any TextView
    // subclass, Button included, passes the check.
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'btn_verify' and method 'onClick'");
    target.btn_verify = Utils.castView(view, R.id.get_verify_code, "field 'btn_verify'", TextView.class);
    getVerifyCodeView = view;
    // Debounced, so clicks posted in the same frame reach onClick once. All seven listeners share
    // that onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.im_delete_account, "field 'imDeleteAccount' and method 'onClick'");
    target.imDeleteAccount = Utils.castView(view, R.id.im_delete_account, "field 'imDeleteAccount'", ImageView.class);
    imDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sv_phone_login = Utils.findRequiredViewAsType(source, R.id.sv_phone_login, "field 'sv_phone_login'", ScrollView.class);
    // The field and id names differ here (et_password to mPasswordText, and below im_delete_pwd to
    // imDeletePsw), so trace the layout by id.
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.psw_checkbox, "field 'pswCheckbox' and method 'onClick'");
    // A CheckBox toggles its own checked state before its click listener runs, so onClick reads
    // the new state.
    target.pswCheckbox = Utils.castView(view, R.id.psw_checkbox, "field 'pswCheckbox'", CheckBox.class);
    pswCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_delete_pwd, "field 'imDeletePsw' and method 'onClick'");
    target.imDeletePsw = Utils.castView(view, R.id.im_delete_pwd, "field 'imDeletePsw'", ImageView.class);
    imDeletePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'mCaptchaImageView' and method 'onClick'");
    target.mCaptchaImageView = Utils.castView(view, R.id.iv_captcha, "field 'mCaptchaImageView'", ImageView.class);
    ivCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no type check, so any view class may carry this id.
    target.mCaptchaLoadingImageView = Utils.findRequiredView(source, R.id.iv_captcha_loading, "field 'mCaptchaLoadingImageView'");
    view = Utils.findRequiredView(source, R.id.tv_captcha_failed, "field 'mCaptchaFailedTextView' and method 'onClick'");
    // This one is also untyped, yet it takes clicks like the typed views.
    target.mCaptchaFailedTextView = view;
    tvCaptchaFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mCaptchaTextView takes no clicks, so it has no listener field here.
    target.mCaptchaTextView = Utils.findRequiredViewAsType(source, R.id.tv_captcha, "field 'mCaptchaTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Bindings are single use: the second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields leaves it holding no references into the layout.
    target.et_phone = null;
    target.btn_verify = null;
    target.et_verify = null;
    target.imDeleteAccount = null;
    target.sv_phone_login = null;
    target.mPasswordText = null;
    target.pswCheckbox = null;
    target.imDeletePsw = null;
    target.btn_sure = null;
    target.mCaptchaImageView = null;
    target.mCaptchaLoadingImageView = null;
    target.mCaptchaFailedTextView = null;
    target.mCaptchaTextView = null;

    // Detaching each listener breaks its reference to the captured activity before the view fields
    // are dropped.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    imDeleteAccountView.setOnClickListener(null);
    imDeleteAccountView = null;
    pswCheckboxView.setOnClickListener(null);
    pswCheckboxView = null;
    imDeletePwdView.setOnClickListener(null);
    imDeletePwdView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    ivCaptchaView.setOnClickListener(null);
    ivCaptchaView = null;
    tvCaptchaFailedView.setOnClickListener(null);
    tvCaptchaFailedView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
