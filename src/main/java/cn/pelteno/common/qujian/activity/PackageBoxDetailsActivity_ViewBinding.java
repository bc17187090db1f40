/*
 * Binds the views of a PackageBoxDetailsActivity layout to the activity's fields, sends clicks on
 * four of them to the activity's onClick, and undoes all of this in unbind. The two-argument
 * constructor does the work, and the one-argument form only supplies the root view to search.
 * Optional lookups may leave a field null, while a required lookup makes construction fail when
 * its id is absent. The four clickable views are kept in fields so that unbind can detach their
 * listeners, and unbind may run only once per binding.
 */
package cn.pelteno.common.qujian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.R;

public class PackageBoxDetailsActivity_ViewBinding implements Unbinder{

    /**
     * Held until unbind, which nulls it so that a second unbind call can be detected.
     */
    private PackageBoxDetailsActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on this view; the other three
     * fields serve the same purpose.
     */
    private View view2131296513;
    private View view2131296357;
    private View view2131296892;
    private View view2131296942;

    @UiThread
    public PackageBoxDetailsActivity_ViewBinding(PackageBoxDetailsActivity target) {
        // Searches from the window's decor view, so ids are found anywhere in the activity's whole
        // view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PackageBoxDetailsActivity_ViewBinding(final PackageBoxDetailsActivity target, View source) {
        this.target = target;

        target.mTitleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
        // A plain findViewById with no type check, so mBackBtn is null when back_img is absent,
        // like the optional lookups around it.
        target.mBackBtn =  source.findViewById(R.id.back_img);
        target.tv_sure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        // From here on every lookup is required, so a missing id fails the binding at construction
        // instead of leaving a null field.
        target.expressStateImage = Utils.findRequiredViewAsType(source, R.id.express_state_image, "field 'expressStateImage'", ImageView.class);
        target.cabinetNameText = Utils.findRequiredViewAsType(source, R.id.cabinet_location_text, "field 'cabinetNameText'", TextView.class);
        target.pickupNoText = Utils.findRequiredViewAsType(source, R.id.pickup_no_text, "field 'pickupNoText'", TextView.class);
        target.expressNoText = Utils.findRequiredViewAsType(source, R.id.express_no_text, "field 'expressNoText'", TextView.class);
        target.postmanMobileText = Utils.findRequiredViewAsType(source, R.id.postman_telephone_text, "field 'postmanMobileText'", TextView.class);
        target.deliveryTimeText = Utils.findRequiredViewAsType(source, R.id.delivery_time_text, "field 'deliveryTimeText'", TextView.class);
        target.remainTimeText = Utils.findRequiredViewAsType(source, R.id.remain_duration_text, "field 'remainTimeText'", TextView.class);
        // The view is looked up once, cast into the activity field, and kept here for its
        // listener; the description names both the field and the method for the error message.
        view2131296513 = Utils.findRequiredView(source, R.id.hotline_counseling_text, "field 'hotlineText' and method 'onClick'");
        target.hotlineText = Utils.castView(view2131296513, R.id.hotline_counseling_text, "field 'hotlineText'", TextView.class);
        // Debounced so that rapid repeat taps reach target.onClick once; all four views share that
        // one handler, which must tell them apart by view id.
        view2131296513.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296357 = Utils.findRequiredView(source, R.id.call_postman_btn, "field 'callPostmanBtn' and method 'onClick'");
        target.callPostmanBtn = Utils.castView(view2131296357, R.id.call_postman_btn, "field 'callPostmanBtn'", Button.class);
        view2131296357.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296892 = Utils.findRequiredView(source, R.id.scan_button, "field 'scanBtn' and method 'onClick'");
        target.scanBtn = Utils.castView(view2131296892, R.id.scan_button, "field 'scanBtn'", Button.class);
        view2131296892.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296942 = Utils.findRequiredView(source, R.id.share_button, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = Utils.castView(view2131296942, R.id.share_button, "field 'shareBtn'", Button.class);
        view2131296942.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageBoxDetailsActivity target = this.target;
        // Throwing makes a second unbind an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the check above also catches a repeat call.
        this.target = null;

        target.mTitleText = null;
        target.mBackBtn = null;
        target.tv_sure = null;
        target.expressStateImage = null;
        target.cabinetNameText = null;
        target.pickupNoText = null;
        target.expressNoText = null;
        target.postmanMobileText = null;
        target.deliveryTimeText = null;
        target.remainTimeText = null;
        target.hotlineText = null;
        target.callPostmanBtn = null;
        target.scanBtn = null;
        target.shareBtn = null;

        // Each listener captures target, so detaching them stops the views from keeping the
        // activity reachable.
        view2131296513.setOnClickListener(null);
        view2131296513 = null;
        view2131296357.setOnClickListener(null);
        view2131296357 = null;
        view2131296892.setOnClickListener(null);
        view2131296892 = null;
        view2131296942.setOnClickListener(null);
        view2131296942 = null;
    }
}
