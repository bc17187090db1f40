/*
 * Looks up ChangePhoneActivity's views in the given root, stores them in its fields and sends
 * clicks on three of them to the activity's single onClick. Those three clickable views are also
 * kept in this object only so unbind can detach their listeners, and unbind may run once.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

/**
 * Binds ChangePhoneActivity's views and routes btn_verify, tv_bottom_sms and btn_sure clicks to onClick.
 */
public class ChangePhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePhoneActivity target;

  private View btnVerifyView;

  private View tvBottomSmsView;

  private View btnSureView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    // The base class binding runs first, on the same root.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is of another class, and
    // the quoted text names the field in that error.
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btn_verify' and method 'onClick'");
    target.btn_verify = Utils.castView(view, R.id.btn_verify, "field 'btn_verify'", Button.class);
    btnVerifyView = view;
    // Debounced, so repeated clicks in the same frame reach onClick once. Every listener calls the
    // same onClick, which has to tell the views apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lyBottomSms is bound as a field only; clicks are taken on tvBottomSms.
    target.lyBottomSms = Utils.findRequiredViewAsType(source, R.id.ly_bottom_sms, "field 'lyBottomSms'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_sms, "field 'tvBottomSms' and method 'onClick'");
    target.tvBottomSms = Utils.castView(view, R.id.tv_bottom_sms, "field 'tvBottomSms'", TextView.class);
    tvBottomSmsView = view;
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
    ChangePhoneActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentPhone = null;
    target.et_verify = null;
    target.notice = null;
    target.btn_verify = null;
    target.lyBottomSms = null;
    target.tvBottomSms = null;
    target.btnSure = null;

    // Removing the listeners drops their hold on the activity, which each anonymous listener
    // captures.
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    tvBottomSmsView.setOnClickListener(null);
    tvBottomSmsView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;

    super.unbind();
  }
}
