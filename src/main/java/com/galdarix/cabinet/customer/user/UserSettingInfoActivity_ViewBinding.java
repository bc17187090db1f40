/*
 * Connects UserSettingInfoActivity's annotated fields to views in its layout and sends taps on
 * tv_preservation to the activity's onClick; unbind undoes all of this. Every lookup is by id
 * under source, so the constructor must run after the activity's layout is in place. unbind may
 * run only once per binding.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class UserSettingInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind. Null afterwards marks this binding as cleared.
   */
  private UserSettingInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View tvPreservationView;

  @UiThread
  public UserSettingInfoActivity_ViewBinding(UserSettingInfoActivity target) {
    // With no root given, the lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingInfoActivity_ViewBinding(final UserSettingInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent, and
    // the AsType variant also checks the view's class. A layout lacking any of these views
    // therefore fails here rather than on first use.
    target.layout_mail = Utils.findRequiredView(source, R.id.layout_mail, "field 'layout_mail'");
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.layout_nickname = Utils.findRequiredView(source, R.id.layout_nickname, "field 'layout_nickname'");
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", EditText.class);
    target.layout_title = Utils.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.radio_btn_man = Utils.findRequiredViewAsType(source, R.id.radio_btn_man, "field 'radio_btn_man'", RadioButton.class);
    target.radio_btn_woman = Utils.findRequiredViewAsType(source, R.id.radio_btn_woman, "field 'radio_btn_woman'", RadioButton.class);
    target.layout_company = Utils.findRequiredView(source, R.id.layout_company, "field 'layout_company'");
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_preservation, "method 'onClick'");
    tvPreservationView = view;
    // DebouncingOnClickListener ignores further taps until its re-enable callback has run on the
    // main thread, which filters out a rapid double tap on save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingInfoActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_mail = null;
    target.et_mail = null;
    target.layout_nickname = null;
    target.et_nickname = null;
    target.layout_title = null;
    target.et_title = null;
    target.radio_group = null;
    target.radio_btn_man = null;
    target.radio_btn_woman = null;
    target.layout_company = null;
    target.et_company = null;
    target.tv_sure = null;

    // Removing the listener drops the anonymous class's hold on target.
    tvPreservationView.setOnClickListener(null);
    tvPreservationView = null;

    // The base binding clears its own fields last.
    super.unbind();
  }
}
