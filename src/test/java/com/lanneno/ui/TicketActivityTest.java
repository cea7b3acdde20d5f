/*
 * Builds a booking as the stored bookings hold it and serialises it with Gson into a Ticket.
 * Starts TicketActivity with the extras the bookings list sends, then reads the ticket screen's
 * text views. The booking has one route shared by two items and a total of 24. The stored wrapper
 * adds a conductor id and a ticket number.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * A ticket tapped in the current bookings opens the ticket screen, whose FragmentTicket shows it:
 * route, ticket count, stops, fare, conductor and ticket number.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @Test
    public void showsTheTicketItIsHanded() {
        Application app = RuntimeEnvironment.getApplication();
        // The static field named instance is set to null before the activity starts, so no object
        // left by an earlier test is reused.
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        RouteDetails route = new RouteDetails();
        route.setRouteName("11");
        route.setSourceName("Vashi Depot");
        route.setDestinationName("Nerul");
        ArrayList<RouteDetails> routes = new ArrayList<>();
        routes.add(route);
        ArrayList<Item> items = new ArrayList<>();
        // The screen counts tickets from the items: two items that share the same route must show
        // "2".
        for (int i = 0; i < 2; i++) {
            Item item = new Item();
            item.setRouteDetails(RouteDetails.cast(routes));
            items.add(item);
        }
        // PricingDetails is given 24.0, while the total amount is the string "24" that the price
        // view must show.
        BookingDetails booking = new BookingDetails(PaymentAction.ISSUE, Agency2.NMMT, ItemType.TICKET, new PricingDetails(24.0));
        booking.setItems(Item.cast(items));
        booking.setTotalAmount("24");
        booking.setBookingDateTime("1700000000000");
        TicketLocalStorageData stored = new TicketLocalStorageData();
        stored.setBookingDetails(booking);
        stored.setConductorId("C-42");
        stored.setTicketNo("T-7781");
        // The stored data goes into the Ticket as JSON text, which the screen has to read back to
        // show the conductor and the ticket number.
        Ticket ticket = new Ticket("B1", 1700000000L, "NMMT", ItemType.TICKET.getItemType(), true, "SUCCESS",
                new Gson().toJson(stored));

        // As CurrentBookingsFragment opens it.
        Intent intent = new Intent(app, TicketActivity.class)
                .putExtra("COMPANY", Agency2.NMMT)
                .putExtra("ticket", ticket)
                .putExtra("pageType", 1);
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        // Work posted to the main looper during setup is run before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("11", text(activity, R.id.tvRouteNo));
        assertEquals("2", text(activity, R.id.tvNoOfTickets));
        assertEquals("Vashi Depot", text(activity, R.id.tvSouceStation));
        assertEquals("Nerul", text(activity, R.id.tvDestinationStation));
        assertEquals("24", text(activity, R.id.tvPrice));
        assertEquals("C-42", text(activity, R.id.tvConductorId));
        assertEquals("T-7781", text(activity, R.id.tvTicketNo));
    }

    /**
     * Reads a view by id as text. A missing id, or a view that is not a TextView, ends the test
     * with an exception.
     */
    private static String text(TicketActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
