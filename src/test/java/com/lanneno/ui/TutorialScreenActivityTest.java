/*
 * Drives the tutorial screen's guest login twice: a whitespace-only name keeps the screen open
 * with an error on the field, and a real name finishes it with RESULT_OK and stores the name under
 * the preference key "userName".
 */
package com.lanneno.ui;

import android.app.Activity;
import android.widget.EditText;

import com.garrerel.internal.SharedPreferenceConnector;
import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialScreenActivityTest {

    @Test
    public void aBlankGuestNameIsRefusedAndANameIsStored() {
        TutorialScreenActivity activity = Robolectric.buildActivity(TutorialScreenActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.etGuestUsername);

        // Three spaces must count as blank, so the name is judged after trimming and nothing is
        // stored.
        name.setText("   ");
        activity.findViewById(R.id.tvGuestLogin).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(name.getError());

        name.setText("Asha");
        activity.findViewById(R.id.tvGuestLogin).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The null default means a name that was never written fails as null rather than passing
        // by chance.
        assertEquals("Asha", SharedPreferenceConnector.readString(activity, "userName", null));
    }
}
