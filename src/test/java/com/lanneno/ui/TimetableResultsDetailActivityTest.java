/*
 * Walks from a timetable search result into one trip's detail screen under Robolectric.
 * TimetableResultsActivityTest.cityData prepares the city data before each test. The test clicks
 * the first result's leg, opens the drawer without animation and polls until the drawer's list has
 * an adapter. It then clicks the second trip and drains the started intents until it finds the
 * detail activity. That activity is built from the intent so its toolbar text can be checked.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A timetable trip opens the drawer of the other trips between its two stops
 * (DrawerResultsListFragment holding StopsResultsListFragment, from the offline files); one of
 * them opens its details, whose header names the route, its start and agency (the stop list and
 * map wait for Google Play services' map, absent here).
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableResultsDetailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TimetableResultsActivityTest.cityData(context);
    }

    @Test
    public void aTripInTheDrawerOpensItsDetails() throws Exception {
        TimetableResultsActivity results = TimetableResultsActivityTest.search();
        ListView trips = results.findViewById(R.id.list_timetableresults);
        // Asking the adapter for the row view builds the row even if the ListView has not laid out
        // its children, and the row's rlleg child carries the click handler.
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.rlleg).performClick();
        // the drawer finishes sliding open
        ((DrawerLayout) results.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The drawer's fragment fills its list asynchronously, so the list view is polled until it
        // exists and has an adapter, because reading it earlier would give null.
        RoutesDetailsActivityTest.waitFor(() -> drawerList(results) != null && drawerList(results).getAdapter() != null);

        ListView others = drawerList(results);
        // Two rows are the minimum because index 1 is both read and clicked below.
        assertTrue(others.getAdapter().getCount() >= 2);
        String second = TimetableResultsActivityTest.text(others.getAdapter().getView(1, null, others));
        // Each expected piece ends with '|' so it must be followed by that separator in the
        // collected text, not just begin a longer label.
        assertTrue(second, second.contains("11:58 PM|"));
        others.getAdapter().getView(1, null, others).findViewById(R.id.rlleg).performClick();

        Intent intent = shadowOf(results).getNextStartedActivity();
        // Other activities may be started first, so the queue is drained until an intent names the
        // detail activity; if none does, intent ends null and the next assertion throws.
        while (intent != null && !TimetableResultsDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(results).getNextStartedActivity();
        }
        assertEquals("R1", intent.getStringExtra("legRouteId"));
        // setup() runs create, start and resume, so the toolbar is filled before its text is read.
        TimetableResultsDetailActivity detail = Robolectric.buildActivity(TimetableResultsDetailActivity.class, intent).setup().get();
        String header = TimetableResultsActivityTest.text(detail.findViewById(R.id.toolbar));
        assertTrue(header, header.contains("Gamma|") && header.contains("Starts from Alpha|") && header.contains("Agency Green|"));
    }

    /**
     * findViewById on the container gives null until the drawer fragment has inflated its list,
     * which the polling above depends on.
     */
    private static ListView drawerList(TimetableResultsActivity activity) {
        return activity.findViewById(R.id.fragment_drawer_container).findViewById(R.id.list_transferresults);
    }
}
