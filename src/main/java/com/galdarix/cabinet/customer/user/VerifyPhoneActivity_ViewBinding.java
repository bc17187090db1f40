/*
 * Looks up VerifyPhoneActivity's views by id under source, casts them to the field types, and
 * routes taps on btn_sure and tv_bottom_trouble to the activity's onClick through debounced
 * listeners. unbind reverses all of this and may run only once.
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

public class VerifyPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private VerifyPhoneActivity target;

  /**
   * This field and tvBottomTroubleView are kept so that unbind can remove the listeners attached
   * here.
   */
  private View btnSureView;

  private View tvBottomTroubleView;

  @UiThread
  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etCurrentPhone = Utils.findRequiredViewAsType(source, R.id.et_current_phone, "field 'etCurrentPhone'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    // castView throws IllegalStateException naming the field if the view found is not a Button.
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same view variable is reused for the second clickable view.
    view = Utils.findRequiredView(source, R.id.tv_bottom_trouble, "field 'tvBottomTrouble' and method 'onClick'");
    target.tvBottomTrouble = Utils.castView(view, R.id.tv_bottom_trouble, "field 'tvBottomTrouble'", TextView.class);
    tvBottomTroubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only. No listener is attached to this layout.
    target.lyBottomTrouble = Utils.findRequiredViewAsType(source, R.id.ly_bottom_trouble, "field 'lyBottomTrouble'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VerifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrentPhone = null;
    target.btnSure = null;
    target.tvBottomTrouble = null;
    target.lyBottomTrouble = null;

    // Detaching both listeners releases their references to target.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    tvBottomTroubleView.setOnClickListener(null);
    tvBottomTroubleView = null;

    super.unbind();
  }
}
