package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ticket screen a current booking opens: screenshots of the ticket are blocked, the toolbar's
 * home arrow leads back and the info button stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @Test
    public void ticketIsShownSecureWithBackArrowAndNoInfoButton() {
        Intent intent = new Intent().setClassName("com.lanneno", TicketActivity.class.getName());
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ibInfoButton).getVisibility());
        assertTrue((activity.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
