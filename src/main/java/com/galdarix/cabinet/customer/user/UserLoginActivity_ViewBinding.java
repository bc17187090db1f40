/*
 * Wires the login screen's views into UserLoginActivity's fields and sends taps on six of them to
 * its single onClick, then undoes all of it on unbind. The constructor looks up each id under the
 * source view and stores the typed view in the activity. It also keeps a private reference to each
 * clickable view so unbind can detach its listener later. Unbind may run once; the base binding is
 * set up first and torn down last.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

/**
 * Binds UserLoginActivity's views and routes its clicks, forgot_psw included, to onClick.
 */
public class UserLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run; that null is what makes a second unbind fail.
   */
  private UserLoginActivity target;

  private View btnLoginView;

  private View imDeleteAccountView;

  private View imDeletePwdView;

  private View tvAgreementView;

  private View ivCaptchaView;

  private View forgotPswView;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    // The base binding binds its own views first, from the same source.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is missing from
    // the layout or the view has another type.
    target.accountText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'accountText'", EditText.class);
    target.accountPsw = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'accountPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops a tap that follows another debounced tap before the main
    // thread has run its next posted message, so a double tap on login calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_delete_account, "field 'imDeleteAccount' and method 'onClick'");
    target.imDeleteAccount = Utils.castView(view, R.id.im_delete_account, "field 'imDeleteAccount'", ImageView.class);
    imDeleteAccountView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'onClick'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sv_phone_login = Utils.findRequiredViewAsType(source, R.id.sv_phone_login, "field 'sv_phone_login'", ScrollView.class);
    // The captcha group is kept as a plain View, with no cast.
    target.mCaptchaGroupView = Utils.findRequiredView(source, R.id.group_captcha, "field 'mCaptchaGroupView'");
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'mCaptchaImageView' and method 'onClick'");
    target.mCaptchaImageView = Utils.castView(view, R.id.iv_captcha, "field 'mCaptchaImageView'", ImageView.class);
    ivCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCaptchaTextView = Utils.findRequiredViewAsType(source, R.id.tv_captcha, "field 'mCaptchaTextView'", TextView.class);
    // Only a click route here: the forgot-password view gets no field in the activity, just a
    // stored reference for unbind.
    view = Utils.findRequiredView(source, R.id.forgot_psw, "method 'onClick'");
    forgotPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the instance counts as unbound even if a later step throws.
    this.target = null;

    target.accountText = null;
    target.accountPsw = null;
    target.mLoginBtn = null;
    target.imDeleteAccount = null;
    target.imDeletePsw = null;
    target.tv_agreement = null;
    target.sv_phone_login = null;
    target.mCaptchaGroupView = null;
    target.mCaptchaImageView = null;
    target.mCaptchaTextView = null;

    // Listeners are detached because each one holds the activity, and a view that outlives the
    // screen would otherwise keep it reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imDeleteAccountView.setOnClickListener(null);
    imDeleteAccountView = null;
    imDeletePwdView.setOnClickListener(null);
    imDeletePwdView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    ivCaptchaView.setOnClickListener(null);
    ivCaptchaView = null;
    forgotPswView.setOnClickListener(null);
    forgotPswView = null;

    // The base binding is released last, mirroring the constructor's order.
    super.unbind();
  }
}
