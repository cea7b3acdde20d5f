/*
 * Drives the place suggestion screen against a local MockWebServer. setUp points URLCreator at the
 * server. The test types a partial place name, waits until the result list gets an adapter, checks
 * that the autocomplete request went out, and clicks the second suggestion. The screen must then
 * finish with RESULT_OK and an intent holding that suggestion's description, place id and source
 * tag. tearDown clears the override.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.lanneno.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Typing a place lists the place server's suggestions; the one picked goes back to the planner. */
@RunWith(RobolectricTestRunner.class)
public class LocationSuggestionActivityMTest {

    /**
     * A new server is made for each test; its URL goes into the static URLCreator.serverOverride,
     * which every test in the process shares until tearDown resets it.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Writes the city data the screen reads, using the helper from PlannerResultActivityTest.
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
    public void typedTextListsSuggestionsAndThePickedOneIsReturned() throws Exception {
        // the place server answers the suggestion search (the screen may also look up the device's address)
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other request, such as an address lookup, gets an empty results list, so
                // only the autocomplete answer can fill the list.
                if (!request.getPath().startsWith("/maps/api/place/autocomplete/json")) {
                    return new MockResponse().setBody("{\"results\":[]}");
                }
                return new MockResponse().setBody("{\"predictions\":["
                        + "{\"description\":\"Station Road, Mumbai\",\"place_id\":\"P-1\"},"
                        + "{\"description\":\"Station Square, Mumbai\",\"place_id\":\"P-2\"}]}");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSuggestionActivityM.class)
                .putExtra("Location title value", "Starting Point").putExtra("requestCode", 786);
        LocationSuggestionActivityM activity = Robolectric.buildActivity(LocationSuggestionActivityM.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_location)).setText("Stat");
        ListView list = activity.findViewById(R.id.listItems_dialog);
        // The answer comes over a real socket, so the main looper is drained and the thread sleeps
        // in turns until the adapter is set or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // Skips requests that are not the autocomplete search, such as a device address lookup the
        // screen may send first; each wait is capped at ten seconds.
        while (!request.getPath().startsWith("/maps/api/place/autocomplete/json")) {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        }
        // The typed text Stat must be the input parameter, followed by a location parameter.
        assertTrue(request.getPath(), request.getPath().startsWith("/maps/api/place/autocomplete/json?input=Stat&location="));
        assertEquals(2, list.getAdapter().getCount());
        // The row is built from the adapter itself, and clicking position 1 with id 1 must pick
        // Station Square, Mumbai with place id P-2 rather than the first row.
        View second = list.getAdapter().getView(1, null, list);
        list.performItemClick(second, 1, 1);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent picked = shadow.getResultIntent();
        assertEquals("Station Square, Mumbai", picked.getStringExtra("locationName"));
        assertEquals("P-2", picked.getStringExtra("locationRef"));
        // Autosuggest_Loc records that the location came from a picked suggestion, not another
        // source.
        assertEquals("Autosuggest_Loc", picked.getStringExtra("Loc_selected_from"));
    }
}
