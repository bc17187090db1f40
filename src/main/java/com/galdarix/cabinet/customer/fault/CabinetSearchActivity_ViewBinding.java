/*
 * Wires the views of a CabinetSearchActivity layout onto that activity's fields and its click
 * handler, and later releases them. The constructor looks up each required view in the source
 * view, casts it where a typed field needs it, and assigns it to the activity. Six of the views
 * also get a debouncing click listener that forwards to the activity's single onClick. Those six
 * views are kept in this object's own fields so unbind can detach their listeners before the base
 * binding is released. Construct it once on the UI thread, and call unbind at most once.
 */
package com.galdarix.cabinet.customer.fault;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

public class CabinetSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound. Unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private CabinetSearchActivity target;

  /**
   * Holds the city text view so unbind can remove its click listener. The other view fields below
   * do the same for their own clickable views.
   */
  private View view2131296371;

  private View view2131296603;

  private View view2131296981;

  private View view2131296743;

  private View view2131296594;

  private View view2131296375;

  @UiThread
  public CabinetSearchActivity_ViewBinding(CabinetSearchActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CabinetSearchActivity_ViewBinding(final CabinetSearchActivity target, View source) {
    // The base bindings are set up first, before this class assigns its own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the field or method if the id is missing from the
    // layout. A renamed layout id therefore fails here, not later as a null field.
    view = Utils.findRequiredView(source, R.id.cityTV, "field 'mCityTextView' and method 'onClick'");
    target.mCityTextView = Utils.castView(view, R.id.cityTV, "field 'mCityTextView'", TextView.class);
    view2131296371 = view;
    // Debounced listener. Every clickable view routes into the activity's single onClick, which
    // must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'mDeleteImageView' and method 'onClick'");
    target.mDeleteImageView = Utils.castView(view, R.id.iv_del, "field 'mDeleteImageView'", ImageView.class);
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBTN, "field 'mSearchButton' and method 'onClick'");
    target.mSearchButton = Utils.castView(view, R.id.searchBTN, "field 'mSearchButton'", Button.class);
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields bound without a listener are plain lookups. A cast type is given only where the field
    // needs more than View.
    target.mRecommendView = Utils.findRequiredView(source, R.id.recommend_view, "field 'mRecommendView'");
    view = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView' and method 'onClick'");
    target.mMaskView = view;
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCabinetSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cabinet_search, "field 'mCabinetSearchRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mNearlyGroup = Utils.findRequiredView(source, R.id.nearly_group, "field 'mNearlyGroup'");
    target.mHistoryGroup = Utils.findRequiredView(source, R.id.history_group, "field 'mHistoryGroup'");
    target.mCabinetNearlyTextView = Utils.findRequiredViewAsType(source, R.id.tv_cabinet_nearly, "field 'mCabinetNearlyTextView'", TextView.class);
    target.mCabinetHistoryTextView = Utils.findRequiredViewAsType(source, R.id.tv_cabinet_history, "field 'mCabinetHistoryTextView'", TextView.class);
    target.mCabinetNearlyRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cabinet_nearly, "field 'mCabinetNearlyRecyclerView'", RecyclerView.class);
    target.mCabinetHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cabinet_history, "field 'mCabinetHistoryRecyclerView'", RecyclerView.class);
    // The back and clear-history views get only a listener, not a field, so the activity reaches
    // them only through onClick's view argument.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_history, "method 'onClick'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CabinetSearchActivity target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityTextView = null;
    target.mSearchEditText = null;
    target.mDeleteImageView = null;
    target.mSearchButton = null;
    target.mRecommendView = null;
    target.mMaskView = null;
    target.mCabinetSearchRecyclerView = null;
    target.mEmptyView = null;
    target.mNearlyGroup = null;
    target.mHistoryGroup = null;
    target.mCabinetNearlyTextView = null;
    target.mCabinetHistoryTextView = null;
    target.mCabinetNearlyRecyclerView = null;
    target.mCabinetHistoryRecyclerView = null;

    // Detaching the listeners drops the references that the anonymous listeners hold to the
    // activity.
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;

    // The base bindings are released last, in the reverse of the construction order.
    super.unbind();
  }
}
