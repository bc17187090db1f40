/*
 * Binds HandleScanResultActivity's views for Butterknife. After the base binding runs, the
 * constructor finds eight required views under the root and stores them in the activity's fields:
 * a list, five text views, and the two layouts for the open-box success and failure results.
 * unbind nulls each of those fields and then calls the base unbind.
 */
package com.galdarix.cabinet.customer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class HandleScanResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HandleScanResultActivity target;

  @UiThread
  public HandleScanResultActivity_ViewBinding(HandleScanResultActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleScanResultActivity_ViewBinding(HandleScanResultActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and its
    // message names the field, so a layout change fails here at once.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.boxNoText = Utils.findRequiredViewAsType(source, R.id.box_no_text, "field 'boxNoText'", TextView.class);
    target.pickUpNoText = Utils.findRequiredViewAsType(source, R.id.box_pickup_no_text, "field 'pickUpNoText'", TextView.class);
    target.openBoxSuccessText = Utils.findRequiredViewAsType(source, R.id.open_box_success_text, "field 'openBoxSuccessText'", TextView.class);
    target.openBoxFailedText = Utils.findRequiredViewAsType(source, R.id.open_box_failed_text, "field 'openBoxFailedText'", TextView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.express_tip_text, "field 'tipText'", TextView.class);
    // These two are bound as plain View, so any layout type is accepted for the success and
    // failure panels.
    target.openBoxSuccessView = Utils.findRequiredView(source, R.id.open_package_box_success_layout, "field 'openBoxSuccessView'");
    target.openBoxFailedView = Utils.findRequiredView(source, R.id.open_package_box_failed_layout, "field 'openBoxFailedView'");
  }

  @Override
  public void unbind() {
    HandleScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws instead of nulling the
    // fields twice.
    this.target = null;

    target.mListView = null;
    target.boxNoText = null;
    target.pickUpNoText = null;
    target.openBoxSuccessText = null;
    target.openBoxFailedText = null;
    target.tipText = null;
    target.openBoxSuccessView = null;
    target.openBoxFailedView = null;

    // The base class releases its own bindings last, after this subclass's fields are gone.
    super.unbind();
  }
}
