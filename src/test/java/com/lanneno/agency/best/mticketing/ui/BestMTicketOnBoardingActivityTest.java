/*
 * Robolectric tests check BestMTicketOnBoardingActivity's two exits. The first walks the pages
 * with btnNext, checks that Book Now appears only on the last page while Next turns invisible, and
 * then taps Book Now. The second finds the toolbar's ImageButton and taps it. Both expect the
 * onboarding-visited preference set to true, TicketHomeActivity started and the activity
 * finishing.
 */
package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The onboarding pages lead to Book Now, which marks onboarding as seen and opens the BEST ticket home. */
@RunWith(RobolectricTestRunner.class)
public class BestMTicketOnBoardingActivityTest {

    @Test
    public void bookNowOnTheLastPageOpensTicketHome() {
        BestMTicketOnBoardingActivity activity = Robolectric.buildActivity(BestMTicketOnBoardingActivity.class).setup().get();
        View next = activity.findViewById(R.id.btnNext);
        View bookNow = activity.findViewById(R.id.btnBookNow);
        // Book Now is hidden on the first page.
        assertEquals(View.GONE, bookNow.getVisibility());

        next.performClick();
        assertEquals(View.GONE, bookNow.getVisibility());
        // The second Next tap reaches the page where Book Now shows.
        next.performClick();
        assertEquals(View.VISIBLE, bookNow.getVisibility());
        // Next becomes INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, next.getVisibility());

        bookNow.performClick();
        assertTrue(SharedPreferenceConnector.readBoolean(activity, SharedPreferenceConnector.BEST_M_TICKET_ONBOARDING_VISITED, false));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketHomeActivity.class.getName(), home.getComponent().getClassName());
        // The company extra is the BEST company name.
        assertEquals(Agency2.BEST.getCompanyName(), home.getStringExtra("company"));
        assertTrue(activity.isFinishing());
    }

    /** The toolbar's dismiss button skips onboarding: it is marked as seen and the BEST ticket home opens. */
    @Test
    public void theToolbarsDismissButtonSkipsToTicketHome() {
        BestMTicketOnBoardingActivity activity = Robolectric.buildActivity(BestMTicketOnBoardingActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The dismiss button is found as an ImageButton child of the toolbar; if there are
        // several, the last one wins.
        ImageButton dismiss = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                dismiss = (ImageButton) toolbar.getChildAt(i);
            }
        }
        // Fails when the toolbar has no ImageButton child.
        assertNotNull(dismiss);

        dismiss.performClick();
        assertTrue(SharedPreferenceConnector.readBoolean(activity, SharedPreferenceConnector.BEST_M_TICKET_ONBOARDING_VISITED, false));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
