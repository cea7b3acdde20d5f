/*
 * Builds LazyPayStatus in two ways, picked by the lazypaystatus extra. Without the extra, the
 * screen shows CONTINUE, and its click starts ProfileCreationActivity in LAZY_PAY mode and
 * finishes. With "success", the click starts nothing and finishes with result code 1995.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LazyPay's status: the intro goes on to a LazyPay sign-up, the success note just closes with its own result. */
@RunWith(RobolectricTestRunner.class)
public class LazyPayStatusTest {

    @Test
    public void theIntroStartsALazyPaySignUp() {
        LazyPayStatus activity = Robolectric.buildActivity(LazyPayStatus.class).setup().get();
        assertEquals("CONTINUE", ((Button) activity.findViewById(R.id.btn_submit)).getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // getNextStartedActivity removes and returns the oldest started intent, or null if nothing
        // was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileCreationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProfileSourceHolder.ProfileSource.LAZY_PAY, next.getSerializableExtra("profile_creation_mode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSuccessNoteClosesWithItsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LazyPayStatus.class).putExtra("lazypaystatus", "success");
        LazyPayStatus activity = Robolectric.buildActivity(LazyPayStatus.class, intent).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        // Null here means the click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The activity sets its own result code, 1995, rather than RESULT_OK.
        assertEquals(1995, shadowOf(activity).getResultCode());
    }
}
