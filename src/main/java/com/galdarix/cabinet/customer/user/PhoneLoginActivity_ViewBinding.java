/*
 * Binds PhoneLoginActivity's views from the given root into twelve activity fields and routes
 * clicks on seven of them to its one onClick. The private View fields exist only so unbind can
 * detach those seven listeners. unbind clears the activity's fields, then the listeners, then the
 * base binding, and it may run once per binding.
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
 * Binds PhoneLoginActivity's views and routes its clicks to onClick; unbind clears them again.
 */
public class PhoneLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhoneLoginActivity target;

  private View getVerifyCodeView;

  private View btnLoginView;

  private View imDeleteAccountView;

  private View ivCaptchaView;

  private View tvCaptchaFailedView;

  private View tvAgreementView;

  private View tvAccountLoginView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // The one-argument form roots every lookup at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    // The base class binding uses the same root and runs before these lookups.
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw, naming the field in the
    // message, so the layout must hold every id used here.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    // The id get_verify_code fills the field btn_verify, which is typed as TextView.
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'btn_verify' and method 'onClick'");
    target.btn_verify = Utils.castView(view, R.id.get_verify_code, "field 'btn_verify'", TextView.class);
    getVerifyCodeView = view;
    // Debounced, so a burst of clicks in one frame reaches onClick once. All seven listeners call
    // the same onClick, which must switch on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'mCaptchaImageView' and method 'onClick'");
    target.mCaptchaImageView = Utils.castView(view, R.id.iv_captcha, "field 'mCaptchaImageView'", ImageView.class);
    ivCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is a plain View, so the id needs no particular widget class.
    target.mCaptchaLoadingImageView = Utils.findRequiredView(source, R.id.iv_captcha_loading, "field 'mCaptchaLoadingImageView'");
    view = Utils.findRequiredView(source, R.id.tv_captcha_failed, "field 'mCaptchaFailedTextView' and method 'onClick'");
    // This one is also untyped, yet clickable like the typed views.
    target.mCaptchaFailedTextView = view;
    tvCaptchaFailedView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tv_account_login' and method 'onClick'");
    target.tv_account_login = Utils.castView(view, R.id.tv_account_login, "field 'tv_account_login'", TextView.class);
    tvAccountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are found after the clickable views, but the order has no effect because each
    // search starts from source.
    target.sv_phone_login = Utils.findRequiredViewAsType(source, R.id.sv_phone_login, "field 'sv_phone_login'", ScrollView.class);
    target.mCaptchaTextView = Utils.findRequiredViewAsType(source, R.id.tv_captcha, "field 'mCaptchaTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so the activity holds no references into the layout
    // afterwards.
    target.et_phone = null;
    target.et_verify = null;
    target.btn_verify = null;
    target.btn_login = null;
    target.imDeleteAccount = null;
    target.mCaptchaImageView = null;
    target.mCaptchaLoadingImageView = null;
    target.mCaptchaFailedTextView = null;
    target.tv_agreement = null;
    target.tv_account_login = null;
    target.sv_phone_login = null;
    target.mCaptchaTextView = null;

    // Each listener captured the activity. Removing it before dropping the view lets neither keep
    // the other alive.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imDeleteAccountView.setOnClickListener(null);
    imDeleteAccountView = null;
    ivCaptchaView.setOnClickListener(null);
    ivCaptchaView = null;
    tvCaptchaFailedView.setOnClickListener(null);
    tvCaptchaFailedView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvAccountLoginView.setOnClickListener(null);
    tvAccountLoginView = null;

    // The base binding is cleared last.
    super.unbind();
  }
}
