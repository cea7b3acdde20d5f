/*
 * Builds TicketActivity from an intent holding one trip pass with an empty token list, then checks
 * what PassFragment shows and where its Start button leads. Each test starts a MockWebServer on
 * port 8080 before the activity is built, and shuts it down after clearing the shared Volley
 * queue. With trips left, tapping Start must produce a request to /api/journey/start that names
 * the pass's trip id. With zero trips, the same button must open TripStartActivity for renewal and
 * send nothing.
 */
package com.valrebex.lanneno.bt.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.bt.view.activity.TripStartActivity;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * PassFragment, as TicketActivity shows a metro trip pass that has no token yet: the pass's
 * stations and trips left; Start asks the server to open a journey; a used-up pass offers renewal.
 */
@RunWith(RobolectricTestRunner.class)
public class PassFragmentTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The port is fixed rather than free because the journey request is expected to arrive at
        // port 8080. If another process holds it, start throws and the test fails in setup.
        server.start(8080);
        // ButterKnife's DebouncingOnClickListener clears this static flag on each click and sets
        // it again only from a runnable posted to the main looper. Under Robolectric's paused
        // looper, that runnable may not have run yet, and a later performClick would then be
        // ignored, so the flag is forced back on before any click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() throws Exception {
        // the app's one Volley queue outlives the test: a request still on it would answer into the next test's screen
        RequestQueueManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        // Shutting down releases port 8080, so the next test's start(8080) can bind it again.
        server.shutdown();
    }

    /**
     * The pass gets an expiry one day ahead, so tripsLeft alone decides whether the pass counts as
     * active or used up. With tripsLeft 12 it is active; with 0 it shows the renewal state.
     */
    private TicketActivity open(int tripsLeft) {
        Stop from = new Stop();
        from.setAliasName("Versova");
        Stop to = new Stop();
        to.setAliasName("Ghatkopar");
        TripInfo pass = new TripInfo();
        pass.setItemSubType(TripInfo.ItemSubType.TRIP_PASS);
        pass.setTripId("TP-4711");
        pass.setFromStop(from);
        pass.setToStop(to);
        pass.setNumberOfTickets(tripsLeft);
        // 86400000 ms is 24 hours; the app reads the expiry as a string of epoch milliseconds.
        pass.setExpiryDate(String.valueOf(System.currentTimeMillis() + 86400000L));
        pass.setTokens(new ArrayList<Tokens>());
        ArrayList<TripInfo> trips = new ArrayList<>();
        trips.add(pass);
        // TICKETINFO carries the trip list and COMPANY the agency; the renewal test later expects
        // COMPANY to be passed on to TripStartActivity.
        Intent intent = new Intent().setClassName("com.lanneno", TicketActivity.class.getName())
                .putParcelableArrayListExtra("TICKETINFO", trips)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        // setup() runs create, start and resume; idling then runs the work they posted, such as
        // the fragment transaction, before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(TicketActivity activity, int id) {
        // The cast also works for the Start button, since Button extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tripPassIsShownAndStartOpensAJourney() throws Exception {
        TicketActivity activity = open(12);

        // The lookup uses the framework FragmentManager, not the support one, so this passes only
        // if PassFragment was added through it.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_ticket_container) instanceof PassFragment);
        assertEquals("TP-4711", text(activity, R.id.tvUserInfo));
        assertEquals("Versova", text(activity, R.id.tvStartStop));
        assertEquals("Ghatkopar", text(activity, R.id.tvEndStop));
        assertEquals("12", text(activity, R.id.tvNumTrips));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pass_expired).getVisibility());

        activity.findViewById(R.id.btnStartTrip).performClick();
        // The request leaves through Volley off the main thread, so the test blocks up to 10
        // seconds for the server to receive it; takeRequest gives null if nothing arrives.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/journey/start", request.getPath());
        String body = request.getBody().readUtf8();
        // Checking for the pair as text makes the test independent of field order and other
        // fields; passing body as the message prints the full body on failure.
        assertTrue(body, body.contains("\"companyItemId\":\"TP-4711\""));
    }

    @Test
    public void usedUpPassOffersRenewal() {
        TicketActivity activity = open(0);

        // Zero trips left marks the pass used up even though its expiry is still a day away.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pass_expired).getVisibility());
        assertEquals(activity.getString(R.string.txt_renew_this_trip), text(activity, R.id.btnStartTrip));

        activity.findViewById(R.id.btnStartTrip).performClick();
        // getNextStartedActivity hands back the intent Robolectric recorded from startActivity, or
        // null if the click started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TRIP_PASS_RENEW_PRE_FILLED_STOPS", next.getStringExtra("TRIP_PASS_UI_TYPE"));
        assertEquals(Agency2.RELIANCE_METRO, next.getSerializableExtra("COMPANY"));
        // The request count stays 0, which shows the renewal path only navigates and never calls
        // the journey endpoint.
        assertEquals(0, server.getRequestCount());
    }
}
