/*
 * A Robolectric test checks that BestNumberOfTicketsSelectionActivity lists three counts and
 * finishes with RESULT_OK, returning the tapped count as a string extra.
 */
package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing how many m-tickets to buy: the tapped count goes back to the ticket screen. */
@RunWith(RobolectricTestRunner.class)
public class BestNumberOfTicketsSelectionActivityTest {

    @Test
    public void tappedCountIsReturned() {
        BestNumberOfTicketsSelectionActivity activity =
                Robolectric.buildActivity(BestNumberOfTicketsSelectionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listNumberOfTickets);
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 returns "2", so row p stands for p + 1 tickets.
        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The count comes back as a String extra, not an int.
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("numberOfTickets"));
    }
}
