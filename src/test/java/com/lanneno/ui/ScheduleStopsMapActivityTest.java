/*
 * Robolectric tests that build ScheduleStopsMapActivity from an intent carrying a tab name, a
 * parcelable stop list and a current-stop index, then read the stop list and its adapter. Before
 * each test a static call on RoutesDetailsActivityTest turns on marker drawing without Play
 * Services, and after each test it is turned off again. Stops come from
 * PlannerResultActivityTest.stop with a name and two coordinates.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The stops of one trip beside the map (which never becomes ready here), as the route details' stops link opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleStopsMapActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The call is static, so whatever it sets outlives this test instance; tearDown reverses
        // it so other test classes start from the default.
        RoutesDetailsActivityTest.markersWithoutPlayServices(true);
    }

    @After
    public void tearDown() {
        RoutesDetailsActivityTest.markersWithoutPlayServices(false);
    }

    private ScheduleStopsMapActivity open(ArrayList<Stop> stops) {
        // The current-stop index 1 is passed with every list, including the empty one, so both
        // tests open the activity the same way; setup() runs it through create, start and resume.
        Intent intent = new Intent(context, ScheduleStopsMapActivity.class)
                .putExtra(context.getString(R.string.param_tabName), "BUS")
                .putParcelableArrayListExtra("paramStopsList", stops).putExtra("paramCurrentStop", 1);
        return Robolectric.buildActivity(ScheduleStopsMapActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTripsStops() {
        ArrayList<Stop> stops = new ArrayList<>();
        stops.add(PlannerResultActivityTest.stop("Alpha", "19.00", "72.80"));
        stops.add(PlannerResultActivityTest.stop("Beta", "19.01", "72.81"));
        stops.add(PlannerResultActivityTest.stop("Gamma", "19.02", "72.82"));
        ScheduleStopsMapActivity activity = open(stops);

        ListView list = activity.findViewById(R.id.list_route_stops);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // getView(2, null, list) inflates the third row straight from the adapter, so the check
        // does not depend on the ListView having laid that row out.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Gamma", ((TextView) row.findViewById(R.id.text_route_details_stop_name)).getText().toString());
        // The stops built here carry only a name and coordinates, and the row's time container is
        // expected to stay hidden for them.
        assertEquals(View.GONE, row.findViewById(R.id.container_route_details_stop_time).getVisibility());
    }

    @Test
    public void noStopsShowsTheEmptyView() {
        // An empty list still opens the activity; the empty-state layout and its message take the
        // list's place.
        ScheduleStopsMapActivity activity = open(new ArrayList<Stop>());
        View empty = activity.findViewById(R.id.lyt_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No trips found", ((TextView) empty.findViewById(R.id.msg_err1)).getText().toString());
    }
}
