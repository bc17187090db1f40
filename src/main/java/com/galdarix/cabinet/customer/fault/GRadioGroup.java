/*
 * Makes a set of radio buttons act as one exclusive choice even when they have different parents.
 * Both constructors give every button the same listener, which unchecks all buttons in the set and
 * then checks the clicked one.
 */
package com.galdarix.cabinet.customer.fault;

import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class GRadioGroup {
    List<RadioButton> radios = new ArrayList<>();

    /**
     * IDs are looked up under the given view; an id that finds nothing is skipped.
     */
    public GRadioGroup(View activity, int... radiosIDs) {
        for (int radioButtonID : radiosIDs) {
            RadioButton rb = (RadioButton) activity.findViewById(radioButtonID);
            if (rb != null) {
                radios.add(rb);
                rb.setOnClickListener(onClick);
            }
        }
    }


    /**
     * Adds the given buttons to this object's own list; there is no null check here.
     */
    public GRadioGroup(List<RadioButton> radios) {
        for (RadioButton rb : radios) {
            this.radios.add(rb);
            rb.setOnClickListener(onClick);
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            for (RadioButton rb : radios) {
                ViewParent p = rb.getParent();
                // The class must match RadioGroup exactly; such a parent is cleared as a whole
                // group, and any other parent has its button unchecked directly.
                if (p.getClass().equals(RadioGroup.class)) {
                    RadioGroup rg = (RadioGroup) p;
                    rg.clearCheck();
                } else {
                    rb.setChecked(false);
                }
            }
            // The clicked view is checked only when its class is exactly RadioButton.
            if (v.getClass().equals(RadioButton.class)) {
                ((RadioButton) v).setChecked(true);
            }
        }
    };
}
