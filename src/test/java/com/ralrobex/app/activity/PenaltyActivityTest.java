/*
 * Opens the penalty screen for a single-journey ticket and its token, then picks the exit station
 * through the activity-result path. The screen then asks a local MockWebServer for the penalty.
 * The dispatcher records the request in asked and returns JOURNEY only for /api/journey/penalty,
 * and answers 404 for anything else. The test checks the query's identifier and station, the entry
 * station taken from the reply, and that Continue starts PenaltyResultActivity with one penalty.
 */
package com.ralrobex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.Tokens;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Exit issue: for the station picked, the journey's penalty is asked of the server, shown, and Continue opens the result. */
@RunWith(RobolectricTestRunner.class)
public class PenaltyActivityTest {
    /**
     * The data list holds one EXIT_STATION_EXCESS_TIME_PENALTY item with one route, from Rajiv
     * Chowk to Kashmere Gate, and one penalty entry of 5.0 with an excessTime of 150000. The
     * route's sourceName is the text expected in tvscannedEntry.
     */
    private static final String JOURNEY = "{\"code\":5000,\"data\":[{\"itemSubType\":\"EXIT_STATION_EXCESS_TIME_PENALTY\",\"itemAttribute\":{},"
            + "\"bookingItemRoutesList\":[{\"sourceName\":\"Rajiv Chowk\",\"sourceId\":3,\"destinationName\":\"Kashmere Gate\"}],"
            + "\"penalty\":[{\"type\":\"EXIT_STATION_EXCESS_TIME_PENALTY\",\"amount\":5.0,\"excessTime\":150000}]}]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because MockWebServer runs the dispatcher on its own thread while the test reads
     * the field on the main one.
     */
    private volatile RecordedRequest asked;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the path is compared, so the identifier and station query parameters don't
                // affect matching.
                if (!request.getRequestUrl().encodedPath().equals("/api/journey/penalty")) {
                    return new MockResponse().setResponseCode(404);
                }
                asked = request;
                return new MockResponse().setBody(JOURNEY);
            }
        });
        // The port is fixed, so start throws if 8080 is taken; tearDown's shutdown frees it.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void thePenaltyForThePickedStationIsShownAndContinueOpensTheResult() throws Exception {
        // ButterKnife's click guard is static: a click of an earlier test in this JVM may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        BookingItems item = new BookingItems();
        item.setItemSubType("SINGLE_JOURNEY");
        BookingDetails ticket = new BookingDetails();
        ticket.setBookingItemsList(new ArrayList<>(Collections.singletonList(item)));
        Tokens token = new Tokens();
        // This display text is what must come back as the identifier query parameter.
        token.setDisplayText("DMRC-QR-5");
        // as the ticket screen opens it for an exit issue
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PenaltyActivity.class)
                .putExtra("TICKETINFO", ticket).putExtra("TOKEN", token).putExtra("COMPANY", Agency2.DELHI_METRO);
        PenaltyActivity activity = Robolectric.buildActivity(PenaltyActivity.class, intent).setup().get();

        activity.findViewById(R.id.tvselectStation).performClick();
        // The station picker was started for a result; its intent is answered with RESULT_OK and a
        // Stop under STOPINFO.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Stop station = new Stop();
        station.setAliasName("Kashmere Gate");
        // The stop id "12" is what must be sent as the station query parameter.
        station.setBusStopsId("12");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("STOPINFO", station));

        // Up to 500 rounds of draining the main looper and sleeping 20 ms, about 10 seconds; the
        // test takes an enabled Continue as the sign that the reply has been handled.
        for (int i = 0; i < 500 && !activity.findViewById(R.id.btnContinue).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If no request ever reached the penalty path, asked is still null and this line throws a
        // NullPointerException.
        assertEquals("DMRC-QR-5", asked.getRequestUrl().queryParameter("identifier"));
        assertEquals("12", asked.getRequestUrl().queryParameter("station"));
        assertEquals("Rajiv Chowk", ((TextView) activity.findViewById(R.id.tvscannedEntry)).getText().toString());

        activity.findViewById(R.id.btnContinue).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PenaltyResultActivity.class.getName(), result.getComponent().getClassName());
        // The PENALTY extra must carry exactly one entry, matching the single penalty in the
        // reply.
        assertTrue(result.getParcelableArrayListExtra("PENALTY").size() == 1);
    }
}
