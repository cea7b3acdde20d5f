/*
 * Starts the ticketing home for company NMMT and clicks "Book ticket", found by walking the view
 * tree. The next started activity must be route selection, which is then built, must not be
 * finishing and must show a "Vashi Depot" row within about 5 s. A second test binds a RecentTicket
 * through RecentTicketPresenter to the recent-ticket row layout. It checks that the from stop, to
 * stop and route alias land in the source, dest and time text views.
 */
package com.ralrobex.ticketing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.ticketing.binding.ItemRecentTicketBinding;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Booking a bus ticket starts on the ticketing home: "Book ticket" opens the route selection,
 * which finds the ticketing graph the home registered and lists the agency's routes.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketHomeActivityTest {

    @Test
    public void bookTicketOpensRouteSelection() {
        Intent home = new Intent().setClassName("com.lanneno", TicketHomeActivity.class.getName())
                .putExtra("company", "NMMT");
        TicketHomeActivity activity = Robolectric.buildActivity(TicketHomeActivity.class, home).setup().get();
        // Idling the main looper runs the work the home posted during setup before the button is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();

        findText(activity.getWindow().getDecorView(), "Book ticket").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The click itself starts nothing in the test. The shadow records the intent, which is
        // then used to build the next screen by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketRouteSelectionActivity.class.getName(), next.getComponent().getClassName());
        Activity routes = Robolectric.buildActivity(TicketRouteSelectionActivity.class, next).setup().get();
        assertFalse(routes.isFinishing());

        // The routes come from the agency's data files (assets/nmmt) on a worker thread.
        View route = null;
        // Each round sleeps 100 ms for the worker thread, runs the main-looper tasks it posted and
        // searches again, for up to 50 rounds (about 5 s). An interrupt is rethrown as a test
        // failure.
        for (int i = 0; i < 50 && route == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            route = findText(routes.getWindow().getDecorView(), "Vashi Depot");
        }
        // If the row never appears, the assertion message comes from AppStart.visibleText(routes).
        assertNotNull(com.lanneno.AppStart.visibleText(routes), route);
    }

    @Test
    public void recentTicketRowShowsStopsAndBusNumber() {
        RecentTicket ticket = new RecentTicket();
        ticket.setRouteAliasName("11");
        ticket.setFromStopAliasName("Vashi Depot");
        ticket.setToStopAliasName("Nerul");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRecentTicketBinding row = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.l0__item_recent_ticket, null, false);

        // Only the ticket is supplied. This test shows that the three texts bind while the
        // presenter's other four arguments are null.
        row.setViewModel(new RecentTicketPresenter(ticket, null, null, null, null));
        row.executePendingBindings();

        assertEquals("Vashi Depot", row.sourceText.getText().toString());
        assertEquals("Nerul", row.destText.getText().toString());
        // The route alias "11" is expected in timeText, not a time.
        assertEquals("11", row.timeText.getText().toString());
    }

    /**
     * A depth-first search that checks each view before its children and returns the first
     * TextView whose text equals the string, or null if there is none. Unlike the stop selection
     * helper, it does not require the view to be shown.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
