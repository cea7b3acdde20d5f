/*
 * Drives the trip-options screen end to end against a local mock server. One canned range-search
 * answer is queued, the activity is launched with start and end points, and the main looper is
 * pumped until the list fills. The test then checks the request the app sent, the rows drawn, the
 * names shown at the top, and that choosing an option stores it and starts the details screen. The
 * server runs on a fixed port and is shut down after each test.
 */
package com.ralrobex.lanneno.planner.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanneno.ui.PlannerResultActivityTest;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsActivity;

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

/** The profile planner's trip options between two points, from the planner server's range search. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePlannerResultActivityTest {

    /**
     * One group holds two options, conv-7 by rail and conv-8 by bus, so the list shows a single
     * row.
     */
    static final String ANSWER = "{\"code\":5000,\"data\":{\"optionGroups\":["
            + "{\"options\":[{\"detailsScreenData\":\"conv-7\","
            + "  \"access\":[{\"mode\":\"WALK\",\"time\":250,\"distance\":300.0,\"transitProps\":{\"walkTime\":250,\"walkDistance\":300.0,\"from\":\"Home\"}}],"
            + "  \"transit\":[{\"fromName\":\"Andheri\",\"toName\":\"Dadar\",\"mode\":\"RAIL\",\"time\":1530,\"freqRange\":{\"min\":4,\"max\":9},"
            + "               \"displayInfo\":{\"Western\":[{\"routeShortName\":\"S\",\"tripTime\":\"09:10\"}]}}],"
            + "  \"egress\":[{\"mode\":\"WALK\",\"time\":120,\"distance\":100.0}]},"
            + " {\"detailsScreenData\":\"conv-8\","
            + "  \"transit\":[{\"fromName\":\"Bandra\",\"toName\":\"Dadar\",\"mode\":\"BUS\",\"time\":1800,\"freqRange\":{\"min\":6,\"max\":12},"
            + "               \"displayInfo\":{\"BEST\":[{\"routeShortName\":\"84\",\"tripTime\":\"09:20\"}]}}]}]}]}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        // The port is fixed at 8080, so no earlier server may still hold it; tearDown frees it.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tripOptionsFromTheServerAreListed() throws Exception {
        server.enqueue(new MockResponse().setBody(ANSWER));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePlannerResultActivity.class)
                .putExtra("starting_point", PlannerResultActivityTest.stop("Home", "19.10", "72.84"))
                .putExtra("destination_point", PlannerResultActivityTest.stop("Office", "19.02", "72.84"))
                .putExtra("city", "Mumbai");
        // setup() takes the activity through create, start and resume, after which the range
        // search is sent.
        ProfilePlannerResultActivity activity = Robolectric.buildActivity(ProfilePlannerResultActivity.class, intent).setup().get();
        RecyclerView list = activity.binding.legsList;
        long end = System.currentTimeMillis() + 15000;
        // Responses are delivered through the main looper, which Robolectric does not run on its
        // own. The loop therefore idles it every 20 ms until the adapter has items or 15 s pass.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // takeRequest blocks until the server has received a request, so it still waits for the
        // search if the loop timed out first.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/planner/range"));
        String body = request.getBody().readUtf8();
        // Each point is sent as its latitude and longitude joined by a comma.
        assertTrue(body, body.contains("19.10,72.84") && body.contains("19.02,72.84"));

        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list at 1080 by 3000 px gives the rows a size, so their
        // text can be read as drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        assertEquals("Home", activity.binding.nameText.getText().toString());
        assertEquals("Office", activity.binding.pickupText.getText().toString());
        // the group's first option is drawn in its row; the group pages between its two options
        String shown = com.lanneno.AppStart.visibleText(activity);
        assertTrue(shown, shown.contains("Andheri") && shown.contains("S 09:10"));
        // The single row's group still holds both options.
        assertEquals(2, activity.viewModel.getResults().get(0).getRoutes().size());
        assertEquals("conv-7", activity.viewModel.getResults().get(0).getRoutes().get(0).getNote());

        // a tapped option opens its details
        activity.viewModel.onOffsetsChanged(0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfilePlannerResultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("conv-7", activity.selection.getSelection().getNote());
    }
}
