/*
 * Wires WebActivity's views and click handlers to the views found under a given root, and later
 * undoes that wiring. The constructor looks up the web view, status bar, title group, title text,
 * close button, error view, back button and refresh button. It stores them into the activity's
 * fields and attaches debounced click listeners that forward to the activity's close, back and
 * refresh handlers. unbind may run only once: it nulls the activity fields, detaches the listeners
 * and drops its own references.
 */
package cn.pelteno.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.view.HWebView;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared, so a second unbind throws.
   */
  private WebActivity target;

  /**
   * Kept only so unbind can detach its listener; stays null when the layout has no close view.
   */
  private View closeView;

  private View backView;

  private View btnRefreshView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    // Optional lookup: mWebView becomes null, not an error, when the layout lacks this id.
    target.mWebView = Utils.findOptionalViewAsType(source, R.id.wv_main_html, "field 'mWebView'", HWebView.class);
    target.statusBarView = source.findViewById(R.id.view_status_bar);
    target.titleGroupView = source.findViewById(R.id.title_group);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    View view;
    view = source.findViewById(R.id.close_view);
    target.closeView = view;
    if (view != null) {
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClicked();
        }
      });
    }
    // Required lookups throw when the id is missing, so every layout used by WebActivity must
    // contain the error view and the refresh button.
    target.mErrorView = Utils.findRequiredView(source, R.id.vg_error, "field 'mErrorView'");
    view = source.findViewById(R.id.back_view);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    }
    btnRefreshView = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClick'");
    btnRefreshView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.statusBarView = null;
    target.titleGroupView = null;
    target.titleTextView = null;
    target.closeView = null;
    target.mErrorView = null;

    if (closeView != null) {
      closeView.setOnClickListener(null);
      closeView = null;
    }
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    // No null check is needed, because the constructor's required lookup always sets
    // btnRefreshView.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
