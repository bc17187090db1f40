/*
 * Binds views from a CompanyActivity layout onto the activity's fields and sends list item clicks
 * to the activity's onItemClick. The constructor runs on the UI thread once per binding. unbind
 * clears every bound field and the click listener, and it may be called only once.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.views.IndexBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CompanyActivity_ViewBinding implements Unbinder {
    private CompanyActivity target;

    private View lvCompanyView;

    @UiThread
    public CompanyActivity_ViewBinding(CompanyActivity target) {
        // With no explicit root, the lookup uses the window's decor view, so the whole activity
        // view tree is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyActivity_ViewBinding(final CompanyActivity target, View source) {
        this.target = target;

        target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
        // Unlike the other lookups, this one is neither typed nor checked, so an absent back_img
        // view leaves mBackBtn null.
        target.mBackBtn = source.findViewById(R.id.back_img);
        target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        // A required lookup fails at bind time if lv_company is absent, so the listener below
        // always has a view to attach to.
        View view = Utils.findRequiredView(source, R.id.lv_company, "field 'lvCompany' and method 'onItemClick'");
        target.lvCompany = Utils.castView(view, R.id.lv_company, "field 'lvCompany'", ListView.class);
        // Keeps the untyped view so unbind can detach the listener after the activity's field has
        // been cleared.
        lvCompanyView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the analytics agent before the activity handles it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                target.onItemClick(parent, view, position, id);
            }
        });

        target.ibIndicator = Utils.findRequiredViewAsType(source, R.id.ib_indicator, "field 'ibIndicator'", IndexBar.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyActivity target = this.target;
        // A second unbind reaches this check because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later unbind fail fast instead of touching the
        // released activity.
        this.target = null;

        target.mTitleText = null;
        target.mBackBtn = null;
        target.tv_sure = null;
        target.lvCompany = null;
        target.ibIndicator = null;
        target.tvIndicator = null;

        ((AdapterView<?>) lvCompanyView).setOnItemClickListener(null);
        lvCompanyView = null;
    }
}
