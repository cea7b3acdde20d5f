/*
 * Stores three recent tickets straight into the database, sets the current city, opens the trip
 * entry screen for one agency and searches its view tree for the texts shown. Only the ticket
 * matching both the agency named in the intent extra and the stored city should appear. Each of
 * the other two differs in one field only, agency or city, so each filter is checked on its own.
 */
package com.lanneno.agency;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerel.internal.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ui.TripEntryActivity;
import com.lanneno.db.DatabaseManager2;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.ralrobex.domain.agency.Agency2;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recent tickets under the NMMT ticket entry: the agency's tickets in the current city only. */
@RunWith(RobolectricTestRunner.class)
public class RecentTicketsFragmentTest {

    /**
     * The Robolectric application; store writes tickets through it and the current city preference
     * is written to it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes one ticket row through the recent ticket DAO. Stop ids are fixed at 1 and 2, and the
     * route id doubles as its alias name, so the route text searched for on screen equals the
     * route argument.
     */
    private void store(String route, String from, String to, Agency2 agency, String city) throws Exception {
        RecentTicketDataModel ticket = new RecentTicketDataModel();
        ticket.setRouteId(route);
        ticket.setRouteAliasName(route);
        ticket.setFromStopId("1");
        ticket.setToStopId("2");
        ticket.setFromStopAliasName(from);
        ticket.setToStopAliasName(to);
        ticket.setNumOfTickets(2);
        ticket.setAgency(agency);
        ticket.setCity(city);
        ticket.setLastSelectedTime(new Date());
        DatabaseManager2.getInstance(context).getHelper().getRecentTicketDao().create(ticket);
    }

    @Test
    public void showsTheAgencysTicketsOfTheCurrentCity() throws Exception {
        SharedPreferenceConnector.writeString(context, "currentCityName", "Navi Mumbai");
        store("NM-5", "Vashi", "Nerul", Agency2.NMMT, "Navi Mumbai");
        store("B-7", "Dadar", "Worli", Agency2.BEST, "Navi Mumbai");
        store("NM-9", "Airoli", "Thane", Agency2.NMMT, "Pune");

        Intent intent = new Intent(context, TripEntryActivity.class).putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        // Drains the main looper so work posted during setup has run before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "NM-5"));
        assertTrue(showsText(root, "Vashi"));
        assertFalse(showsText(root, "B-7"));
        assertFalse(showsText(root, "NM-9"));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string. Partial matches
     * do not count, so NM-5 would not match a text such as NM-59.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
