/*
 * Runs the choose-point screen without a map. A device location is handed straight to
 * onLocationReceived, and a MockWebServer behind URLCreator answers the reverse lookup. The test
 * waits until the address shows. Done must then be enabled and finish the screen with RESULT_OK,
 * returning the address, the fixed reference Cached Location and the coordinates as text. The
 * override is cleared after each test.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Choosing a point on the map (no map here): the point's address is shown and Done returns it as the planner's location. */
@RunWith(RobolectricTestRunner.class)
public class NChooseLocationOnMapActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        URLCreator.serverOverride = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        URLCreator.serverOverride = null;
        server.shutdown();
    }

    @Test
    public void chosenPointIsNamedAndReturned() throws Exception {
        // the address server names the point asked for (the screen may first look up where it starts)
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a path containing latlng=19.01,72.81 is answered with Station Road, Mumbai,
                // and any other lookup gets City Centre, so seeing the expected name proves the
                // right point was looked up.
                String name = request.getPath().contains("latlng=19.01,72.81") ? "Station Road, Mumbai" : "City Centre";
                return new MockResponse().setBody("{\"results\":[{\"formatted_address\":\"" + name + "\"}]}");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NChooseLocationOnMapActivity.class)
                .putExtra("Location title value", RuntimeEnvironment.getApplication().getString(R.string.destination_point));
        NChooseLocationOnMapActivity activity = Robolectric.buildActivity(NChooseLocationOnMapActivity.class, intent).setup().get();
        // The title extra is the destination string, yet the heading must show the choose-point
        // title.
        assertEquals(activity.getString(R.string.title_choose_point),
                ((TextView) activity.findViewById(R.id.title_choose_map)).getText().toString());
        TextView done = activity.findViewById(R.id.tv_done);

        // the device's position arrives: it is looked up to an address
        Location here = new Location("");
        // These coordinates are the ones the dispatcher matches in the latlng parameter.
        here.setLatitude(19.01);
        here.setLongitude(72.81);
        activity.onLocationReceived(here);
        TextView place = activity.findViewById(R.id.tv_planner_location);
        // Waits up to ten seconds, draining the main looper, for the lookup's answer to reach
        // tv_planner_location.
        long end = System.currentTimeMillis() + 10000;
        while (!"Station Road, Mumbai".equals(place.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Station Road, Mumbai", place.getText().toString());
        assertTrue(done.isEnabled());

        done.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Station Road, Mumbai", result.getStringExtra("locationName"));
        assertEquals("Cached Location", result.getStringExtra("locationRef"));
        // The coordinates come back as latitude then longitude, joined by a comma with no spaces.
        assertEquals("19.01,72.81", result.getStringExtra("cached_latlon"));
    }
}
