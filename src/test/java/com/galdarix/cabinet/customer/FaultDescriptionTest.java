/*
 * Checks that the fault description screen, started for a result with a "content" extra, shows
 * that text in its editor. When the submit view is clicked, it finishes with RESULT_OK and returns
 * the edited text under the same "content" key.
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.cabinet.customer.activity.FaultDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The fault description screen, started for a result as its caller (PlaceRepairOrderActvity) starts it. */
@RunWith(RobolectricTestRunner.class)
public class FaultDescriptionTest {

    @Test
    public void opensWithTheCallersContentAndReturnsTheEditedText() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        caller.startActivityForResult(new Intent(caller, FaultDescriptionActivity.class)
                .putExtra("content", "不制冷"), 2007);
        // The caller's start is only recorded here. The recorded intent is taken back to build the
        // screen, so the screen sees exactly the extras the caller put.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity a = Robolectric.buildActivity(FaultDescriptionActivity.class, started).setup().get();

        TextView editor = a.findViewById(R.id.fault_description_editor);
        assertEquals("不制冷", editor.getText().toString());
        editor.setText("不制冷，有异响");
        a.findViewById(R.id.submit_proposal).performClick();

        // Finishing is what hands the result back to the caller. Only the code and the text are
        // checked, not request code 2007.
        assertTrue(a.isFinishing());
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("不制冷，有异响", shadow.getResultIntent().getStringExtra("content"));
    }
}
