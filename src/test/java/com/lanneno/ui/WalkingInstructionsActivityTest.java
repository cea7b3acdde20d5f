/*
 * Starts the walking-instructions screen against a local MockWebServer, passing the stop and the
 * starting coordinates as intent extras. The first test answers /getWalkTrip with one solution of
 * two walk instructions. It then checks that the request carried both places' coordinates and that
 * the screen lists the steps, the end time and the stop name. Every other path gets an empty
 * results list. The second test checks that the traffic toggle shows the map controls even when it
 * is tapped straight after setup.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.lanneno.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Walking steps to a stop, from the app's server's walk trip between the given place and the stop. */
@RunWith(RobolectricTestRunner.class)
public class WalkingInstructionsActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        // The port is fixed, so start throws if something else holds 8080; tearDown's shutdown
        // frees it for the next test.
        server.start(8080);
        // the starting place's address is looked up on the same local server
        URLCreator.serverOverride = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // The override is a static field, so it is cleared here or later tests in the same JVM
        // would send requests to a server that has shut down.
        URLCreator.serverOverride = null;
        server.shutdown();
    }

    @Test
    public void walkingStepsToTheStopAreListed() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the walk trip gets a solution; the address lookup and any other request
                // succeed with an empty results list.
                if (request.getPath().equals("/getWalkTrip")) {
                    // Status "5000" with one solution whose single WALK leg has two instructions;
                    // the time part of the end timestamp, 08:08, is what the screen must show as
                    // "8:08 AM".
                    return new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"solutions\":[{"
                            + "\"starttimestamp\":\"20261216080000\",\"endtimestamp\":\"20261216080800\",\"legs\":[{\"mode\":\"WALK\","
                            + "\"walkinstructions\":[\"Head north on Station Road\",\"Turn left to Alpha\"]}]}]}");
                }
                return new MockResponse().setBody("{\"results\":[]}");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkingInstructionsActivity.class)
                .putExtra("stopName", PlannerResultActivityTest.stop("Alpha", "19.00", "72.80"))
                .putExtra("nearByLocation", "19.01,72.81");
        WalkingInstructionsActivity activity = Robolectric.buildActivity(WalkingInstructionsActivity.class, intent).setup().get();
        LinearLayout steps = activity.findViewById(R.id.container_walk_instructions);
        // The steps arrive asynchronously, so the loop drains the main looper and sleeps 20 ms
        // until a step row appears or 15 seconds pass; on timeout the count assertion below fails.
        long end = System.currentTimeMillis() + 15000;
        while (steps.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // takeRequest returns requests in arrival order and blocks until one comes; the address
        // lookup may arrive first, so a second take is tried when the first is not the walk trip.
        RecordedRequest request = server.takeRequest();
        if (!"/getWalkTrip".equals(request.getPath())) {
            request = server.takeRequest();
        }
        assertEquals("/getWalkTrip", request.getPath());
        String body = request.getBody().readUtf8();
        // 19.01 is the starting latitude and 19.00 the stop's, so both ends of the walk must be in
        // the body; the body is the failure message.
        assertTrue(body, body.contains("19.01") && body.contains("19.00"));
        // One row per instruction: two instructions give two children, and index 1 holds the
        // second, "Turn left to Alpha".
        assertEquals(2, steps.getChildCount());
        assertEquals("Turn left to Alpha",
                ((TextView) steps.getChildAt(1).findViewById(R.id.text_walk_instruction)).getText().toString());
        assertEquals("8:08 AM", ((TextView) activity.findViewById(R.id.text_walk_end_time)).getText().toString());
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.text_walk_end_point_name)).getText().toString());
    }

    @Test
    public void theTrafficToggleTappedBeforeTheMapIsReadyShowsTheMapControls() {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"results\":[]}");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkingInstructionsActivity.class)
                .putExtra("stopName", PlannerResultActivityTest.stop("Alpha", "19.00", "72.80"))
                .putExtra("nearByLocation", "19.01,72.81");
        WalkingInstructionsActivity activity = Robolectric.buildActivity(WalkingInstructionsActivity.class, intent).setup().get();

        // Clicked right after setup, before any map has been created; the controls must already be
        // visible then.
        activity.findViewById(R.id.traffic_toggle).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.map_controls).getVisibility());
    }
}
