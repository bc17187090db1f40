/*
 * Binds the views of a scan-result screen to fields of HandleScanResultActivity and later clears
 * them. A constructor looks up each view by id under a root view and assigns it to the activity.
 * unbind nulls the same fields, and it may run only once per binding.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

public class HandleScanResultActivity_ViewBinding implements Unbinder {
  private HandleScanResultActivity target;

  @UiThread
  public HandleScanResultActivity_ViewBinding(HandleScanResultActivity target) {
    // The decor view serves as the root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleScanResultActivity_ViewBinding(HandleScanResultActivity target, View source) {
    this.target = target;

    // This is an optional lookup, so if title_text is absent the field stays null instead of
    // failing.
    target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    // A plain findViewById also leaves null when back_img is missing, and it does no type check.
    target.mBackBtn = source.findViewById(R.id.back_img);
    // Required lookups throw if the id is missing, naming the field in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.boxNoText = Utils.findRequiredViewAsType(source, R.id.box_no_text, "field 'boxNoText'", TextView.class);
    target.pickUpNoText = Utils.findRequiredViewAsType(source, R.id.box_pickup_no_text, "field 'pickUpNoText'", TextView.class);
    target.openBoxSuccessText = Utils.findRequiredViewAsType(source, R.id.open_box_success_text, "field 'openBoxSuccessText'", TextView.class);
    target.openBoxFailedText = Utils.findRequiredViewAsType(source, R.id.open_box_failed_text, "field 'openBoxFailedText'", TextView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.express_tip_text, "field 'tipText'", TextView.class);
    target.openBoxSuccessView = Utils.findRequiredView(source, R.id.open_package_box_success_layout, "field 'openBoxSuccessView'");
    target.openBoxFailedView = Utils.findRequiredView(source, R.id.open_package_box_failed_layout, "field 'openBoxFailedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HandleScanResultActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means this binding no longer holds the activity.
    this.target = null;

    target.mTitleText = null;
    target.mBackBtn = null;
    target.mListView = null;
    target.boxNoText = null;
    target.pickUpNoText = null;
    target.openBoxSuccessText = null;
    target.openBoxFailedText = null;
    target.tipText = null;
    target.openBoxSuccessView = null;
    target.openBoxFailedView = null;
  }
}
