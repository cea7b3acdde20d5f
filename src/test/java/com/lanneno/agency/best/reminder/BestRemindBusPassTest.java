/*
 * Runs the reminder screen with no extras and follows its two-panel layout: the email entry shows
 * first, tapping remind-me hides it and shows the confirmation, and the confirmation's back
 * control finishes the activity.
 */
package com.lanneno.agency.best.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Asking for a reminder swaps the email entry for the confirmation, whose back button closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class BestRemindBusPassTest {

    @Test
    public void remindMeShowsTheConfirmationAndBackCloses() {
        // No intent extras are needed for the screen to start in its entry state.
        BestRemindBusPass activity = Robolectric.buildActivity(BestRemindBusPass.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRemindMeEntry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llRemindMeInfo).getVisibility());

        // In this test the tap alone switches the panels, with no server set up.
        activity.findViewById(R.id.btnRemindMe).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.llRemindMeEntry).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRemindMeInfo).getVisibility());

        // Back ends the screen rather than going back to the entry panel.
        activity.findViewById(R.id.tvBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
