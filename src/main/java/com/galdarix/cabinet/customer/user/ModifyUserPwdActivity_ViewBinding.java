/*
 * Binds ModifyUserPwdActivity's next button, three password fields and old-password row to views
 * in its layout, and sends taps on both the next button and the back image to the activity's
 * onClick. Construction runs after the base binding. unbind clears the fields, detaches both
 * listeners and then unbinds the base.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class ModifyUserPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyUserPwdActivity target;

  private View nextView;

  private View backImgView;

  @UiThread
  public ModifyUserPwdActivity_ViewBinding(ModifyUserPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserPwdActivity_ViewBinding(final ModifyUserPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The next button is both a field and a click target, so one lookup serves both, and the error
    // text names both.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.next, "field 'mNextBtn'", Button.class);
    // Kept only so that unbind can remove this listener.
    nextView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap does not send two
    // requests through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each required lookup throws at bind time if the id is missing or its view has another type.
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.psw_editor, "field 'mPasswordText'", EditText.class);
    target.mNewPasswordText = Utils.findRequiredViewAsType(source, R.id.new_psw_editor, "field 'mNewPasswordText'", EditText.class);
    target.mRePasswordText = Utils.findRequiredViewAsType(source, R.id.confirm_psw_editor, "field 'mRePasswordText'", EditText.class);
    target.linear_old_pwd = Utils.findRequiredViewAsType(source, R.id.linear_old_pwd, "field 'linear_old_pwd'", LinearLayout.class);
    // The back image is only a click target with no activity field, so its view is kept here just
    // for unbind.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyUserPwdActivity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextBtn = null;
    target.mPasswordText = null;
    target.mNewPasswordText = null;
    target.mRePasswordText = null;
    target.linear_old_pwd = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    nextView.setOnClickListener(null);
    nextView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;

    super.unbind();
  }
}
