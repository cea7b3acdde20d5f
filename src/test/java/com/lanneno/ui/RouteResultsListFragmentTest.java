/*
 * Drives one journey through four screens against a MockWebServer: a plan search, the plan's
 * details, the drawer of the bus route's departures, and one trip's details. setUp writes the city
 * and its mode and agency rows before any screen opens. tearDown shuts the server down after each
 * test. The test edits the PLANS JSON, searches with it, and then carries each Intent a click
 * starts into the next screen, so every step depends on the one before. The server hands out
 * queued bodies in the order they were queued, and each recorded request must be taken before the
 * next one can be checked.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.model.Plans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A listed plan (walk, a bus of an agency with a colour, walk) opens its details, where the bus leg
 * opens the drawer of that route's other departures from its boarding stop
 * (DrawerResultsListFragment holding RouteResultsListFragment, from the server); one opens its
 * trip's details.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteResultsListFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(context);
        // the planner names its legs' mode as the city file does
        PlannerResultActivityTest.write(context, "splashCityData.csv.gz",
                "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1", "mode,1,BUS", "1,Agency Green,AG,#00aa00");
        server = new MockWebServer();
        // A fixed port; tearDown frees it so the next test can bind it again.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aBusLegListsItsRoutesDeparturesAndOpensOne() throws Exception {
        // Each replace works only while its literal text matches PLANS exactly. With no match,
        // String.replace returns the text unchanged, and the later path or count checks fail
        // instead. The first replace adds route id R1 and the second adds stop id 1 at Alpha;
        // these are the two ids expected in the departures request below.
        String plans = PlannerResultActivityTest.PLANS.replace("\"routeShortName\":\"1A\",", "\"routeShortName\":\"1A\",\"routeid\":\"R1\",")
                .replace("\"startpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\"}",
                        "\"startpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\",\"stopid\":\"1\"}")
                // and a walk from the bus to the destination
                .replace("\"name\":\"Gamma\"}}]}]}]}", "\"name\":\"Gamma\"}},{\"mode\":\"WALK\",\"duration\":\"000300\",\"distance\":\"0.2\","
                        + "\"starttimestamp\":\"20261216084500\",\"walkinstructions\":[\"Head east\"],"
                        + "\"startpoint\":{\"lat\":\"19.02\",\"lon\":\"72.82\",\"name\":\"Gamma\"},"
                        + "\"endpoint\":{\"lat\":\"19.03\",\"lon\":\"72.83\",\"name\":\"Office\"}}]}]}]}");
        PlannerResultActivity results = PlannerResultActivityTest.search(server, plans);
        // Takes the first recorded request off the server's queue, so that the takeRequest further
        // down receives the departures request.
        server.takeRequest(1, TimeUnit.SECONDS);
        // the walk page lists the plan, its bus leg in its agency's colour
        Fragment walkPage = results.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof NPlannerResultFragment && page.getArguments().getInt("PAGE_NUMBER") == 1)
                .findFirst().get();
        ListView list = walkPage.getView().findViewById(R.id.lv_planner_results);
        // Builds the first row straight from the adapter, without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        TextView agency = row.findViewById(R.id.tv_agency_colour);
        assertEquals(View.VISIBLE, agency.getVisibility());
        // The name comes from the agency row written in setUp, followed by " - ".
        assertEquals("Agency Green - ", agency.getText().toString());
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(results).getNextStartedActivity();
        // Leg 1 is the bus, between the two walks; its colour is the last field of that same
        // agency row.
        assertEquals("#00aa00", ((Plans) intent.getParcelableExtra("intent_params_solution")).getLegs().get(1).getSelectedAgencyColour());

        // Queued before the detail screen opens, so it is the next body the server hands out when
        // the departures are asked for; trip T2 at 23:58 is the one opened at the end.
        server.enqueue(new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"trip\":[{"
                + "\"routeid\":\"R1\",\"tripcountondate\":\"2\",\"down\":[],"
                + "\"up\":[{\"id\":\"T1\",\"stoptdateime\":\"06:00\"},{\"id\":\"T2\",\"stoptdateime\":\"23:58\"}]}]}"));
        PlannerDetailActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView legs = activity.findViewById(R.id.planner_detail_recycler_view);
        // The RecyclerView creates view holders only once it is measured and laid out; without
        // this, findViewHolderForAdapterPosition below returns null. The 4000-pixel height leaves
        // room down to position 2.
        legs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        legs.layout(0, 0, 1080, 4000);
        // the bus leg's arrival times
        legs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.transferButton).performClick();
        // the drawer finishes sliding open
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);

        // Polls for up to 15 seconds until the drawer's fragment has inflated its list and given
        // it an adapter.
        RoutesDetailsActivityTest.waitFor(() -> departures(activity) != null && departures(activity).getAdapter() != null);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // Agency 1, route R1 and stop 1 come from the city file and the edited plan; the date
        // segment is not checked.
        assertTrue(request.getPath(), request.getPath().startsWith("/list/trip/agencyid/1/routeid/R1/stopid/1/date/"));
        ListView departures = departures(activity);
        assertEquals(2, departures.getAdapter().getCount());
        View last = departures.getAdapter().getView(1, null, departures);
        // Row 1 is T2, and its 23:58 is shown in 12-hour form.
        assertEquals("11:58 PM", ((TextView) last.findViewById(R.id.stop_time)).getText().toString());

        last.findViewById(R.id.ll_text).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started first, and these are skipped. If none is
        // TimetableResultsDetailActivity, details ends up null and the next assertion throws.
        while (details != null && !TimetableResultsDetailActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("R1", details.getStringExtra("legRouteId"));
        assertEquals("T2", ((com.ralrobex.lanneno.planner.model.l0.Itinerary) details.getParcelableExtra("itinerary")).getId());
    }

    /**
     * Looks inside the drawer container only. Returns null while that fragment has not yet
     * inflated its list.
     */
    private static ListView departures(PlannerDetailActivity activity) {
        return activity.findViewById(R.id.fragment_drawer_container).findViewById(R.id.list_transferresults);
    }
}
