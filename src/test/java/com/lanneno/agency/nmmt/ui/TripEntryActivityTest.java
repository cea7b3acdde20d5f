/*
 * Drives the ticket entry screen under Robolectric through these cases: no bus chosen, no company
 * given, the MBMT deep link, two full bookings (NMMT and MBMT), and its orientation and help
 * dialog. Both booking tests go through bookAndPay, which signs a rider in and picks a trip
 * through BusRouteSelectionActivityTest.pickTrip. It then waits with awaitText for each fare
 * update, puts the conductor's hotspot in range, and polls until the payment screen is started.
 * Finally it turns the parcelled booking into JSON for field checks. showsText searches a whole
 * view tree for an exact text, so a message is found wherever it is laid out.
 */
package com.lanneno.agency.nmmt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanneno.R;
import com.lanneno.agency.ConductorHotspot;
import com.lanneno.agency.best.mticketing.ui.BusRouteSelectionActivityTest;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.ui.HomeActivity;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The NMMT ticket entry screen opens for its company and asks for a bus before a ticket; with a
 * bus and stops picked it prices the trip from the agency's bundled fares (NMMT by stages, MBMT by
 * distance) and, with the bus's conductor in range, goes on to the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TripEntryActivityTest {

    @Test
    public void confirmingWithoutABusAsksForTheBusRoute() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        // The company comes only from the extra here, and the title is checked as that company
        // followed by " Ticket".
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        assertEquals("NMMT Ticket", activity.getTitle().toString());

        activity.findViewById(R.id.btnConfirmTicket).performClick();
        // The click's response is posted, so the main looper is idled before the window is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The search starts from the window's decor view so that text outside the content layout
        // is found too. The match is exact, trailing space included.
        assertTrue(showsText(activity.getWindow().getDecorView(), "Please select a Bus Route "));
    }

    /** Opened without a company, the screen closes and sends the user home instead of crashing. */
    @Test
    public void withoutACompanyTheScreenGoesHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        // Only create() is run, because the screen is expected to finish from onCreate when no
        // company is given.
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        // getNextStartedActivity returns the intent the activity asked to start, which must name
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The MBMT ticket deep link opens this screen, for MBMT. */
    @Test
    public void theMbmtTicketDeepLinkOpensTheScreenForMbmt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lanneno://mbmt/ticket"));
        // Resolving the link through the package manager tests the manifest's intent filter for
        // this URI, not just the activity class.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(TripEntryActivity.class.getName(), handler.activityInfo.name);

        // The resolved class is made explicit so that Robolectric builds that activity with the
        // same data URI. No company extra is given, so the MBMT title must come from the link.
        link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, link).setup().get();
        assertEquals("MBMT Ticket", activity.getTitle().toString());
    }

    /** Bus 11 from Vashi Depot to Nerul: three stages at the ordinary fare of 12, for two riders. */
    @Test
    public void anNmmtTripIsPricedByStagesAndPaidForAtTheConductorsBus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        // The arguments are: the agency, bus index 0, stops 0 to 3, the expected one-rider fare
        // text, and the hotspot name the conductor's bus advertises.
        JsonObject booking = bookAndPay(intent, Agency2.NMMT, 0, 0, 3, "Total Fare: \u20b9 12.0", "NMMT0011U");

        assertEquals("NMMT", booking.get("company").getAsString());
        // Two riders at 12.0 each give 24.0. The amount is held as a string.
        assertEquals("24.0", booking.get("amount").getAsString());
        assertEquals(2, booking.getAsJsonArray("items").size());
        // For NMMT the trip's fare item is at index 1 of the two items, whereas the MBMT test
        // reads its trip from index 0.
        JsonObject item = booking.getAsJsonArray("items").get(1).getAsJsonObject();
        // itemAmount holds the one-rider fare, compared with zero tolerance.
        assertEquals(12.0, item.get("itemAmount").getAsDouble(), 0);
        JsonObject trip = item.getAsJsonArray("routeDetails").get(0).getAsJsonObject();
        // The route id holds bus 11 padded to four digits, the same digits that appear in the
        // hotspot name passed above.
        assertEquals("0011", trip.get("routeId").getAsString());
        assertEquals("Vashi Depot", trip.get("sourceName").getAsString());
        assertEquals("Nerul", trip.get("destinationName").getAsString());
    }

    /** MBMT's deep link: bus 22 Ltd from Bhayandar Station to Shanti Nagar, 3.8 km at the limited fare. */
    @Test
    public void anMbmtTripFromTheDeepLinkIsPricedByDistanceAndPaidForAsMbmt() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lanneno://mbmt/ticket"))
                .setClass(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        // This uses bus index 1 and stops 0 to 2. The distance-priced trip is expected to show the
        // same 12.0 one-rider fare.
        JsonObject booking = bookAndPay(link, Agency2.MBMT, 1, 0, 2, "Total Fare: \u20b9 12.0", "MBMT0022U");

        assertEquals("MBMT", booking.get("company").getAsString());
        assertEquals("24.0", booking.get("amount").getAsString());
        JsonObject trip = booking.getAsJsonArray("items").get(0).getAsJsonObject()
                .getAsJsonArray("routeDetails").get(0).getAsJsonObject();
        assertEquals("0022", trip.get("routeId").getAsString());
        assertEquals("Bhayandar Station", trip.get("sourceName").getAsString());
        assertEquals("Shanti Nagar", trip.get("destinationName").getAsString());
    }

    /**
     * A signed-in rider (history already synced) picks the bus and stops, sees the one-rider fare,
     * takes two tickets and confirms by the conductor's hotspot; returns the payment screen's
     * booking.
     */
    private static JsonObject bookAndPay(Intent intent, Agency2 agency, int bus, int from, int to, String fare,
                                         String hotspot) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The auth token and the sync flag below are written before the activity is built, so both
        // are already in place when the screen starts.
        UserProfileManager.setAuthToken(app, "token-1");
        // The preference key comes from the agency's config, looked up by company name, so the
        // same code serves both NMMT and MBMT.
        SharedPreferenceConnector.writeBoolean(app, Company.getCompanyByName(agency.getCompanyName()).getAgencyConfig()
                .getTicketHistorySyncRequiredKey(), false);
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        try {
            // Tapping the route number opens the route picker. pickTrip then receives 2 followed
            // by the bus index and the from and to stop indexes.
            activity.findViewById(R.id.routeNumber).performClick();
            BusRouteSelectionActivityTest.pickTrip(activity, 2, bus, from, to);
            TextView total = activity.findViewById(R.id.tvTotalFare);
            // The fare may be computed off the main thread, so the test polls for the text rather
            // than reading it once.
            awaitText(total, fare);
            activity.findViewById(R.id.pax_2).performClick();
            // The two-rider text is derived by replacing "12.0" with "24.0", so each caller's fare
            // text must contain "12.0".
            awaitText(total, fare.replace("12.0", "24.0"));

            // The finally block removes the hotspot even when an assertion fails, so a later test
            // does not see the conductor in range.
            ConductorHotspot.inRange(app, hotspot);
            // The loop body is empty because each call pops one recorded start. Draining earlier
            // starts, such as those from picking the route, leaves only the one the confirm click
            // makes.
            while (shadowOf(activity).getNextStartedActivity() != null) {
            }
            activity.findViewById(R.id.btnConfirmTicket).performClick();
            Intent next = null;
            // Polls up to 500 times at 20 ms intervals, about ten seconds in all, and idles the
            // main looper on each pass until an activity start is recorded.
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(PaymentOptionsActivity.class.getName(), next.getComponent().getClassName());
            ArrayList<?> bookings = next.getParcelableArrayListExtra("BOOKING_DETAILS");
            // Both riders are covered by a single booking rather than one booking per ticket.
            assertEquals(1, bookings.size());
            // the payment screen reads the bookings as the app's one payment model
            PaymentOptionsActivity options = Robolectric.buildActivity(PaymentOptionsActivity.class, next).setup().get();
            assertEquals("24.0", options.getIntent().getStringExtra("AMOUNT"));
            // Gson serialises the booking object's fields, so the callers can read company,
            // amount, items and route details by name.
            return new Gson().toJsonTree(bookings.get(0)).getAsJsonObject();
        } finally {
            ConductorHotspot.gone(app);
        }
    }

    /**
     * Tries up to 500 times at 10 ms intervals, about five seconds, idling the looper each time.
     * If the text never matches, the final assertion reports the last text seen.
     */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /** CompanyBaseActivity, as the ticket entry screen uses it: portrait only, and its help dialog. */
    @Test
    public void theScreenIsPortraitAndItsInfoButtonShowsTheHelpUntilClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        // CompanyBaseActivity is expected to have set the orientation by the time setup() returns.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.findViewById(R.id.ibInfoButton).performClick();
        // getLatestDialog returns the most recently shown dialog, which is expected to be the help
        // opened by the info button.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help text is compared with the NMMT help string resource, so a wording change in the
        // resource is followed automatically.
        assertTrue(showsText(help.getWindow().getDecorView(), activity.getString(R.string.help_layout_nmmt_info_text)));

        help.findViewById(R.id.btn_cancel).performClick();
        // The cancel button must dismiss the dialog, not merely hide its content.
        assertFalse(help.isShowing());
    }

    /**
     * Searches depth first and stops at the first match. Any TextView subclass, including a
     * Button, counts, and only exact equality of the whole text matches. For example, "Please
     * select a Bus Route" without the trailing space would not match.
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
