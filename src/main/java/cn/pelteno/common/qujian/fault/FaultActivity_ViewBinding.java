/*
 * Connects FaultActivity's fields and click handling to views in its layout using ButterKnife
 * helpers. The constructor looks up each view under a root view and stores it in the activity's
 * field. For four clickable views it also attaches a debouncing listener that forwards to the
 * activity's single onClick(View), which must tell the sources apart by view id. Those clickable
 * views are also kept here so unbind can detach their listeners. Binding needs the content view to
 * be set already, and unbind can run only once.
 */
package cn.pelteno.common.qujian.fault;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

import com.andexert.library.RippleView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FaultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released and makes a second unbind
   * throw.
   */
  private FaultActivity target;

  /**
   * These fields keep the clickable views so unbind can remove their listeners, including the
   * history view, which has no field on the activity.
   */
  private View view2131296556;

  private View view2131296331;

  private View view2131296338;

  private View view2131297139;

  @UiThread
  public FaultActivity_ViewBinding(FaultActivity target) {
    // Uses the window's decor view as the search root, so every id must be reachable from the
    // whole window, which requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultActivity_ViewBinding(final FaultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a layout missing
    // any of these views fails at bind time rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackImageView' and method 'onClick'");
    target.mBackImageView = Utils.castView(view, R.id.iv_back, "field 'mBackImageView'", ImageView.class);
    view2131296556 = view;
    // All four click sources reach the same onClick, and the debouncing base class drops rapid
    // repeated clicks.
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
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extra, "field 'mExtraButton' and method 'onClick'");
    target.mExtraButton = Utils.castView(view, R.id.btn_extra, "field 'mExtraButton'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The history view gets no field on the activity; it only routes clicks to onClick.
    view = Utils.findRequiredView(source, R.id.tv_view_history, "method 'onClick'");
    view2131297139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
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

    // Each anonymous listener holds the activity, so removing the listeners and nulling these
    // fields stops the binding from keeping the views and the activity reachable.
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
  }
}
