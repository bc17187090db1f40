/*
 * Connects BindPhoneActivity's annotated fields to views found under a source view and wires the
 * clickable ones to its single onClick. Binding the base class comes first, through super. unbind
 * then clears the fields, detaches the listeners and releases the target, in that order.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class BindPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind, which also marks the bindings as gone.
   */
  private BindPhoneActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * are nulled.
   */
  private View titleTextRightView;
  private View btnVerifyView;
  private View btnSureView;
  private View btnVerifySettingView;
  private View btnSureSettingView;
  private View imDeleteAccountView;
  private View imDeleteAccountSettingView;

  /**
   * Binds against the window's decor view, so any view in the activity's layout can be found.
   */
  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    // The base binding fills the inherited fields first, such as the back button and title text
    // used in initView.
    super(target, source);

    this.target = target;

    // findRequiredView throws when the id is missing, so a layout without one of these views fails
    // at binding time rather than later with a null field.
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    View view;
    view = Utils.findRequiredView(source, R.id.title_text_right, "field 'titleTextRight' and method 'onClick'");
    // castView checks the found view's type, and the message string names the field in that error.
    target.titleTextRight = Utils.castView(view, R.id.title_text_right, "field 'titleTextRight'", TextView.class);
    titleTextRightView = view;
    // The debouncing listener ignores further clicks on any debounced view until its re-enable
    // post runs on the main thread. A rapid double tap on confirm therefore calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a field but no listener.
    target.tvBindTips = Utils.findRequiredViewAsType(source, R.id.tv_bind_tips, "field 'tvBindTips'", TextView.class);
    target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btn_verify' and method 'onClick'");
    target.btn_verify = Utils.castView(view, R.id.btn_verify, "field 'btn_verify'", Button.class);
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, matching the field's declared type.
    target.lyBindPhoneSetting = Utils.findRequiredView(source, R.id.ly_bind_phone_setting, "field 'lyBindPhoneSetting'");
    target.etBindPhoneSetting = Utils.findRequiredViewAsType(source, R.id.et_bind_phone_setting, "field 'etBindPhoneSetting'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_setting, "field 'btn_verify_setting' and method 'onClick'");
    target.btn_verify_setting = Utils.castView(view, R.id.btn_verify_setting, "field 'btn_verify_setting'", Button.class);
    btnVerifySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_verify_setting = Utils.findRequiredViewAsType(source, R.id.et_verify_setting, "field 'et_verify_setting'", EditText.class);
    target.noticeSetting = Utils.findRequiredViewAsType(source, R.id.notice_setting, "field 'noticeSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure_setting, "field 'btnSureSetting' and method 'onClick'");
    target.btnSureSetting = Utils.castView(view, R.id.btn_sure_setting, "field 'btnSureSetting'", Button.class);
    btnSureSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up here rather than next to its setting twin; the order of lookups has no effect on
    // the result.
    target.lyBindPhone = Utils.findRequiredViewAsType(source, R.id.ly_bind_phone, "field 'lyBindPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_delete_account, "field 'imDeleteAccount' and method 'onClick'");
    target.imDeleteAccount = Utils.castView(view, R.id.im_delete_account, "field 'imDeleteAccount'", ImageView.class);
    imDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_delete_account_setting, "field 'imDeleteAccountSetting' and method 'onClick'");
    target.imDeleteAccountSetting = Utils.castView(view, R.id.im_delete_account_setting, "field 'imDeleteAccountSetting'", ImageView.class);
    imDeleteAccountSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once: a second call finds no target and throws.
   */
  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so the binding no longer references
    // the activity.
    this.target = null;

    // Nulling the fields lets the views be freed even if the activity outlives its layout.
    target.mTitleBar = null;
    target.titleTextRight = null;
    target.tvBindTips = null;
    target.etBindPhone = null;
    target.btn_verify = null;
    target.et_verify = null;
    target.notice = null;
    target.btnSure = null;
    target.lyBindPhoneSetting = null;
    target.etBindPhoneSetting = null;
    target.btn_verify_setting = null;
    target.et_verify_setting = null;
    target.noticeSetting = null;
    target.btnSureSetting = null;
    target.lyBindPhone = null;
    target.imDeleteAccount = null;
    target.imDeleteAccountSetting = null;

    // The listeners hold the activity through their forwarding call, so each is removed before the
    // stored view is dropped.
    titleTextRightView.setOnClickListener(null);
    titleTextRightView = null;
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnVerifySettingView.setOnClickListener(null);
    btnVerifySettingView = null;
    btnSureSettingView.setOnClickListener(null);
    btnSureSettingView = null;
    imDeleteAccountView.setOnClickListener(null);
    imDeleteAccountView = null;
    imDeleteAccountSettingView.setOnClickListener(null);
    imDeleteAccountSettingView = null;

    // The base class unbinds last, clearing the fields it set.
    super.unbind();
  }
}
