/*
 * Connects FaultActivity's views to its fields and sends their clicks to its onClick method, then
 * undoes both in unbind. The constructor lets the base binding run first, then looks up each view
 * under the source view and casts it where the field is typed. A missing view makes the lookup
 * throw, and the quoted description names the field or method. Four views get debouncing click
 * listeners that all call target.onClick, and each of those views is kept in its own field so
 * unbind can detach the listener. unbind may run only once per binding, and it clears the fields
 * and listeners here before calling the base unbind.
 */
package com.galdarix.cabinet.customer.fault;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FaultActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which then treats the null as the sign that bindings are already
   * cleared.
   */
  private FaultActivity target;

  private View view2131296594;

  private View view2131296330;

  private View view2131296336;

  private View view2131297231;

  @UiThread
  public FaultActivity_ViewBinding(FaultActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultActivity_ViewBinding(final FaultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackImageView' and method 'onClick'");
    target.mBackImageView = Utils.castView(view, R.id.iv_back, "field 'mBackImageView'", ImageView.class);
    view2131296594 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCabinetNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_cabinet_name, "field 'mCabinetNameTextView'", TextView.class);
    target.mCabinetNameRippleView = Utils.findRequiredViewAsType(source, R.id.cabinet_name_group, "field 'mCabinetNameRippleView'", RippleView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_fault, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mFaultDescEditText = Utils.findRequiredViewAsType(source, R.id.et_fault_desc, "field 'mFaultDescEditText'", EditText.class);
    target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mUserNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'mSubmitButton' and method 'onClick'");
    target.mSubmitButton = Utils.castView(view, R.id.bt_submit, "field 'mSubmitButton'", Button.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extra, "field 'mExtraButton' and method 'onClick'");
    target.mExtraButton = Utils.castView(view, R.id.btn_extra, "field 'mExtraButton'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field on the target, so the stored reference below is the only handle
    // unbind has for detaching its listener.
    view = Utils.findRequiredView(source, R.id.tv_view_history, "method 'onClick'");
    view2131297231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImageView = null;
    target.mCabinetNameTextView = null;
    target.mCabinetNameRippleView = null;
    target.mFlowLayout = null;
    target.mFaultDescEditText = null;
    target.mUserNameEditText = null;
    target.mSubmitButton = null;
    target.mExtraButton = null;

    // Each anonymous listener captures the target, so removing the listeners also drops their hold
    // on it.
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131297231.setOnClickListener(null);
    view2131297231 = null;

    super.unbind();
  }
}
