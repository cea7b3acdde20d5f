/*
 * Exercises the parking details screen against a MockWebServer that URLCreator.serverOverride
 * points the app at for each test. The dispatcher answers report posts with success, route
 * look-ups with whatever the directions field holds at that moment, and every other path with an
 * empty ZERO_RESULTS body. One test checks the shown address and that picking the third status in
 * the report dialog posts FULL with the parking name. The other checks that a route answered
 * before the map is ready is still stored on the activity. tearDown clears the override and stops
 * the server so later tests never reach it.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.model.TRF_GEO_LOCATION;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.enums.ParkingEnums;
import com.lanneno.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A parking's details are shown, and a status picked in its report dialog is posted to the server. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDetailsActivityTest {

    /**
     * Created and started fresh in setUp and shut down in tearDown, so each test sees only its own
     * requests.
     */
    private MockWebServer server;
    /** What Google's route look-up answers. */
    private volatile String directions = "{\"status\":\"ZERO_RESULTS\",\"results\":[],\"routes\":[]}";

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the parking's report service, and Google's route and address look-ups the map asks for
                if (request.getPath().contains("/directions/json")) {
                    // Runs on the server's dispatch thread; the volatile field makes a test's
                    // earlier write to it visible here.
                    return new MockResponse().setBody(directions);
                }
                // Paths are matched by suffix, so any path ending in /AddParkingReport gets the
                // success body, whatever prefix the app puts in front of it.
                return new MockResponse().setBody(request.getPath().endsWith("/AddParkingReport")
                        ? "{\"Success\":true,\"Message\":\"Thanks for the update\"}"
                        : "{\"status\":\"ZERO_RESULTS\",\"results\":[],\"routes\":[]}");
            }
        });
        server.start();
        // From here on, every URL the app builds through URLCreator points at this server;
        // tearDown must reset it to null.
        URLCreator.serverOverride = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        URLCreator.serverOverride = null;
        server.shutdown();
    }

    @Test
    public void detailsAreShownAndAPickedStatusIsReported() throws Exception {
        TRF_PARKING parking = new TRF_PARKING();
        parking.setParkingName("Phoenix Mall P2");
        parking.setAddress("Senapati Bapat Marg, Lower Parel");
        TRF_GEO_LOCATION position = new TRF_GEO_LOCATION();
        ArrayList<TrfLatLng> points = new ArrayList<TrfLatLng>();
        points.add(new TrfLatLng(18.994, 72.825));
        position.setCoordinates(points);
        parking.setPosition(position);
        parking.setStatusEnum(ParkingEnums.ParkingStatus.AVAILABLE);
        parking.setDays("Mon-Sun");
        parking.setTime("8 AM - 11 PM");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailsActivity.class)
                .putExtra("intent_parking_data", parking);
        // setup() runs create, start and resume, so the screen has already been filled from the
        // parking extra when the address is read.
        ParkingDetailsActivity details = Robolectric.buildActivity(ParkingDetailsActivity.class, intent).setup().get();
        assertEquals("Senapati Bapat Marg, Lower Parel", ((TextView) details.findViewById(R.id.tvAddress)).getText().toString());

        details.findViewById(R.id.ibReportParkingInfo).performClick();
        // Runs the click's posted work so the report dialog exists before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog statuses = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the dialog list is expected to be the FULL status, as the body check below
        // asserts.
        shadowOf(statuses.getListView()).performItemClick(2);

        // Route or address look-ups may arrive before the report post. Up to six requests are
        // therefore taken, each waiting at most ten seconds, until one ends in /AddParkingReport.
        RecordedRequest call = server.takeRequest(10, TimeUnit.SECONDS);
        for (int i = 0; i < 5 && !call.getPath().endsWith("/AddParkingReport"); i++) {
            call = server.takeRequest(10, TimeUnit.SECONDS);
        }
        assertTrue(call.getPath().endsWith("/AddParkingReport"));
        // The post body is JSON, and its status field carries the enum's numeric value rather than
        // its name.
        JSONObject body = new JSONObject(call.getBody().readUtf8());
        assertEquals(ParkingEnums.ParkingStatus.FULL.getValue(), body.getInt("status"));
        assertEquals("Phoenix Mall P2", body.getString("parkingName"));
    }

    /** Google's route comes back while the map is still loading: it is kept for the map, not dropped. */
    @Test
    public void aRouteThatComesBeforeTheMapIsKept() throws Exception {
        // One route with one leg; its duration text "9 mins" is expected to end up as the route's
        // time_to_travel.
        directions = "{\"status\":\"OK\",\"routes\":[{\"summary\":\"Tulsi Pipe Rd\",\"legs\":[{\"distance\":{\"text\":\"2.1 km\"},"
                + "\"duration\":{\"text\":\"9 mins\"},\"steps\":[]}]}]}";
        TRF_PARKING parking = new TRF_PARKING();
        parking.setParkingName("Phoenix Mall P2");
        TRF_GEO_LOCATION position = new TRF_GEO_LOCATION();
        ArrayList<TrfLatLng> points = new ArrayList<TrfLatLng>();
        points.add(new TrfLatLng(18.994, 72.825));
        position.setCoordinates(points);
        parking.setPosition(position);
        // Unlike the first test, a start point for the route is set here.
        parking.setFromPositionForRoute(new TrfLatLng(19.0, 72.84));
        parking.setStatusEnum(ParkingEnums.ParkingStatus.AVAILABLE);
        parking.setDays("Mon-Sun");
        parking.setTime("8 AM - 11 PM");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailsActivity.class)
                .putExtra("intent_parking_data", parking);
        ParkingDetailsActivity details = Robolectric.buildActivity(ParkingDetailsActivity.class, intent).setup().get();

        // Polls for up to 200 rounds of 50 ms, about ten seconds, until the activity's routes
        // field is no longer null.
        for (int i = 0; i < 200 && details.routes == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, details.routes.size());
        assertEquals("9 mins", details.routes.get(0).time_to_travel);
    }
}
