/*
 * Opens the live route map with agency 1, route R1 and mode BUS, and checks the hop-on request it
 * sends to a MockWebServer. open() waits for the GET, then drains the main looper until the
 * loading dialog closes, so each test reads the toast only after the answer has been handled. A
 * success answer must leave no toast. A 500 answer must show the live location message.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** The live map of a route asks the server for today's hop-on positions of its vehicles. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(context);
        server = new MockWebServer();
        // The server uses the fixed port 8080 and no URLCreator override, so the map's request has
        // to reach this port for takeRequest in open() to see it.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the map as RouteAdapter.openMapActivity does and waits for its answer. */
    private MapActivity open() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("intent_param_agencyid", "1");
        extras.putString("intent_param_routeid", "R1");
        extras.putString("intent_param_modename", "BUS");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class,
                new Intent(context, MapActivity.class).putExtras(extras)).setup().get();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        // The path carries agency 1 and route R1 from the extras; the device part that follows is
        // not checked.
        assertTrue(request.getPath(), request.getPath().startsWith("/user/-9/hopon/today/agency/1/route/R1/device/"));
        // the task's answer dismisses the loading dialog
        long end = System.currentTimeMillis() + 10000;
        // The dialog closing shows that the answer was handled; the loop drains the looper for at
        // most ten seconds.
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void asksTheServerForTheRoutesLiveVehicles() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\","
                + "\"hopon_data\":[{\"lat\":\"19.01\",\"lon\":\"72.81\"}]}"));
        open();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aServerErrorSaysTheLiveLocationIsUnavailable() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        open();
        assertEquals("Unable to fetch live location", ShadowToast.getTextOfLatestToast());
    }
}
