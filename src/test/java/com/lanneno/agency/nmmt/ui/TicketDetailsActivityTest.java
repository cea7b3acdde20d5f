/*
 * Checks that the ticket details screen shows the last ticket kept in shared preferences, and that
 * submitting a rating posts the feedback to a local mock server. Before each test the server
 * starts with one queued JSON reply, and it is shut down after the test. The test writes the
 * stored ticket, the unrated flag and a customer id before it builds the activity. It then reads
 * the fragment's views, fills in the rating form, and takes the request the click produced.
 */
package com.lanneno.agency.nmmt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.customWidgets.FragementLastTicket;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The NMMT ticket screen (its FragementLastTicket) shows the last ticket and sends its rating to the server (API_URL,
 * 127.0.0.1:8080 here).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailsActivityTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own server, paired
     * with its own start and shutdown.
     */
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The server binds to the fixed port 8080. A second server still holding that port would
        // make this start fail.
        server.start(8080);
        // Only one reply is queued. A second request from the screen would find no queued reply.
        server.enqueue(new MockResponse().setHeader("Connection", "close").setBody("{\"status\":\"OK\"}"));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theLastTicketIsShownAndItsRatingIsSent() throws Exception {
        // The stored ticket uses the screen's short JSON keys. The assertions below expect fsnm to
        // appear as the source station and tsnm as the destination.
        SharedPreferenceConnector.writeString(context, "last_ticket_details",
                "{\"rt\":\"5\",\"fsnm\":\"Vashi\",\"tsnm\":\"Nerul\",\"adl\":\"2\",\"prt\":\"20\",\"ts\":\"1700000000000\"}");
        // The ticket is marked as not yet rated, which is the state in which this test expects the
        // rating form to submit.
        SharedPreferenceConnector.writeBoolean(context, "is_last_ticket_rated", false);
        UserProfileManager.setCustomerId(context, 42);

        Intent intent = new Intent(context, TicketDetailsActivity.class).putExtra("company", "NMMT");
        // setup() takes the activity through create, start and resume, so the fragment declared in
        // its layout has a view by the time it is looked up.
        TicketDetailsActivity activity = Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
        // Idling the main looper runs any work the screen posted during startup before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the screen's FragementLastTicket shows the stored ticket
        View ticket = ((FragementLastTicket) activity.getSupportFragmentManager()
                .findFragmentById(R.id.lastTicketFragment)).getView();
        assertEquals("Vashi", ((TextView) ticket.findViewById(R.id.tvSouceStation)).getText().toString());
        assertEquals("Nerul", ((TextView) ticket.findViewById(R.id.tvDestinationStation)).getText().toString());

        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) activity.findViewById(R.id.etComment)).setText("Clean bus");
        activity.findViewById(R.id.btnSubmit).performClick();

        // The click may send the request off the main thread. takeRequest waits up to ten seconds
        // and returns null on timeout, so a missing request fails assertNotNull instead of
        // hanging.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/feedback/", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is matched by substring, so field order and extra fields do not matter, but the
        // rating must appear as the quoted string "4". Passing the body as the message shows it
        // when the check fails.
        assertTrue(body, body.contains("\"stars\":\"4\""));
        assertTrue(body, body.contains("Clean bus"));
    }
}
