/*
 * Runs the search screen and then the details screen against one mock server. It checks that
 * choosing an option sends the option's detailsScreenData to the details endpoint and that the
 * returned legs are listed. The two answers are queued in the order the screens ask for them. The
 * intent the search screen starts is the one used to build the details activity, so whatever that
 * intent carries comes from the real selection.
 */
package com.ralrobex.lanneno.planner.result2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanneno.ui.PlannerResultActivityTest;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel;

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

/** A chosen trip option's details: its legs come from the planner server by the option's id. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePlannerResultDetailsActivityTest {

    /**
     * A single option, conv-7, with walk access, one rail leg and walk egress.
     */
    private static final String OPTIONS = "{\"code\":5000,\"data\":{\"optionGroups\":[{\"options\":[{\"detailsScreenData\":\"conv-7\","
            + "\"access\":[{\"mode\":\"WALK\",\"time\":250,\"distance\":300.0}],"
            + "\"transit\":[{\"fromName\":\"Andheri\",\"toName\":\"Dadar\",\"mode\":\"RAIL\",\"time\":1530}],"
            + "\"egress\":[{\"mode\":\"WALK\",\"time\":120,\"distance\":100.0}]}]}]}}";

    /**
     * Details for the same rail leg only; this answer has no access or egress legs.
     */
    private static final String DETAILS = "{\"code\":5000,\"data\":{\"option\":{\"transit\":["
            + "{\"mode\":\"RAIL\",\"fromName\":\"Andheri\",\"toName\":\"Dadar\",\"time\":1500,\"walkTime\":120,"
            + " \"displayInfoDetailed\":[{\"agencyName\":\"Western Railway\",\"routeDetailsOrTabs\":["
            + "  {\"tabName\":\"Slow\",\"tabs\":[{\"routeIndicatorName\":\"A12\",\"hopOnTime\":\"09:10\",\"routeDuration\":25,"
            + "   \"intermediateStopCount\":1,\"routeType\":\"S\",\"intermediateStopList\":["
            + "    {\"stopName\":\"Andheri\",\"stopScheduleTime\":\"09:10\"},{\"stopName\":\"Bandra\",\"stopScheduleTime\":\"09:22\"},"
            + "    {\"stopName\":\"Dadar\",\"stopScheduleTime\":\"09:35\"}]}]}]}]}]}}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds or 15 s pass. On timeout it
     * returns quietly, and the assertions that follow fail instead.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void chosenOptionsLegsAreFetchedAndListed() throws Exception {
        // MockWebServer hands out queued answers in order, so the search has to be sent before the
        // details request.
        server.enqueue(new MockResponse().setBody(OPTIONS));
        server.enqueue(new MockResponse().setBody(DETAILS));
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ProfilePlannerResultActivity.class)
                .putExtra("starting_point", PlannerResultActivityTest.stop("Home", "19.10", "72.84"))
                .putExtra("destination_point", PlannerResultActivityTest.stop("Office", "19.02", "72.84"))
                .putExtra("city", "Mumbai");
        ProfilePlannerResultActivity results = Robolectric.buildActivity(ProfilePlannerResultActivity.class, search).setup().get();
        // The navigation handler is the screen's view model; the cast throws if it is anything
        // else.
        ProfilePlannerResultViewModel options = (ProfilePlannerResultViewModel) results.getNavigationHandler();
        idleUntil(() -> options.getResults().size() > 0);
        // Drains the search request so that the next takeRequest returns the details request.
        server.takeRequest();
        options.onOffsetsChanged(0, 0);
        Intent open = shadowOf(results).getNextStartedActivity();

        ProfilePlannerResultDetailsActivity details = Robolectric.buildActivity(ProfilePlannerResultDetailsActivity.class, open).setup().get();
        idleUntil(() -> details.presenter.getRows().size() > 0);

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/planner/details"));
        // The body carries nothing but the chosen option's detailsScreenData.
        assertEquals("{\"detailsScreenData\":\"conv-7\"}", request.getBody().readUtf8());
        // walk to the train, the train from Andheri to Dadar, walk on
        assertTrue(details.presenter.getRows().size() >= 3);
        // The details answer has no access leg, so this walk starting at Home comes from the
        // option chosen on the search screen.
        assertEquals("Home", details.presenter.getRouteDetail().getFirstLeg().getSelected().getStartLabel());
    }
}
