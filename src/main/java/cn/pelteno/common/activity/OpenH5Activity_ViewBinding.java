/*
 * Connects an OpenH5Activity to its views. The web view and title bar are looked up as optional
 * and the error group and refresh button as required. A click on the refresh button calls
 * onclickrefresh with debouncing, and unbind clears the fields and the listener.
 */
package cn.pelteno.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.view.HWebView;

public class OpenH5Activity_ViewBinding implements Unbinder {
    private OpenH5Activity target;

    private View btnRefreshView;

    @UiThread
    public OpenH5Activity_ViewBinding(OpenH5Activity target) {
        // The window's decor view is the root that all lookups search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenH5Activity_ViewBinding(final OpenH5Activity target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findOptionalViewAsType(source, R.id.wv_main_html, "field 'mWebView'", HWebView.class);
        target.titleView = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'titleView'", LinearLayout.class);
        // Required lookups throw if the view is missing, while the optional ones above may leave
        // the field null.
        target.mErrorView = Utils.findRequiredView(source, R.id.vg_error, "field 'mErrorView'");
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onclickrefresh'");
        btnRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickrefresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenH5Activity target = this.target;
        // A second call finds target null and throws, so bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.titleView = null;
        target.mErrorView = null;

        btnRefreshView.setOnClickListener(null);
        btnRefreshView = null;
    }
}
