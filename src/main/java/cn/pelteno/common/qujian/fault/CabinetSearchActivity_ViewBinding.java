/*
 * Looks up the views of a CabinetSearchActivity by resource id, stores them in the activity's
 * fields, and routes taps on six of them to the activity's single onClick through debouncing
 * listeners. Construction must happen after the activity's layout is set, because every lookup is
 * required and fails if the id is absent. unbind reverses the work: it nulls the activity's view
 * fields and removes the listeners, and it may be called only once per binding.
 */
package cn.pelteno.common.qujian.fault;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

public class CabinetSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  private CabinetSearchActivity target;

  /**
   * Each of these six fields holds a view that was given a click listener, so unbind can detach
   * it, including views the activity itself never stores.
   */
  private View mCityClickView;

  private View mDeleteClickView;

  private View mSearchClickView;

  private View mMaskClickView;

  private View mBackClickView;

  private View mClearHistoryClickView;

  @UiThread
  public CabinetSearchActivity_ViewBinding(CabinetSearchActivity target) {
    // Searches from the window's decor view, so any view in the activity's content hierarchy can
    // be found; the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CabinetSearchActivity_ViewBinding(final CabinetSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the hierarchy; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.cityTV, "field 'mCityTextView' and method 'onClick'");
    target.mCityTextView = Utils.castView(view, R.id.cityTV, "field 'mCityTextView'", TextView.class);
    mCityClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap reaches
    // onClick once. Every bound view passes itself on, so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'mDeleteImageView' and method 'onClick'");
    target.mDeleteImageView = Utils.castView(view, R.id.iv_del, "field 'mDeleteImageView'", ImageView.class);
    mDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBTN, "field 'mSearchButton' and method 'onClick'");
    target.mSearchButton = Utils.castView(view, R.id.searchBTN, "field 'mSearchButton'", Button.class);
    mSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Assigned with no cast because the target field is a plain View; the same holds for the mask,
    // empty, nearly and history group views.
    target.mRecommendView = Utils.findRequiredView(source, R.id.recommend_view, "field 'mRecommendView'");
    view = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView' and method 'onClick'");
    target.mMaskView = view;
    mMaskClickView = view;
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
    // The back and clear-history views are wired only for clicks and nothing is stored on the
    // activity, so these local fields are the only references unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    mBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_history, "method 'onClick'");
    mClearHistoryClickView = view;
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
    CabinetSearchActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind call stops at this
    // check and throws instead of touching already-cleared state.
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

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep a reference to it.
    mCityClickView.setOnClickListener(null);
    mCityClickView = null;
    mDeleteClickView.setOnClickListener(null);
    mDeleteClickView = null;
    mSearchClickView.setOnClickListener(null);
    mSearchClickView = null;
    mMaskClickView.setOnClickListener(null);
    mMaskClickView = null;
    mBackClickView.setOnClickListener(null);
    mBackClickView = null;
    mClearHistoryClickView.setOnClickListener(null);
    mClearHistoryClickView = null;
  }
}
