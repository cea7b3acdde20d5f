/*
 * Builds a Stop that carries two routes and opens StopActivity with it and a location string. It
 * then checks the title, the route rows and the intent that a row click starts. The
 * package-visible route helper fills id, short name, long name and a BUS mode, so other tests can
 * build routes the same way.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A stop picked in the nearby results lists the routes serving it; a route opens its details from that stop. */
@RunWith(RobolectricTestRunner.class)
public class StopActivityTest {

    /**
     * The long name may be null, as for route "2" below, which the list then shows by its short
     * name alone.
     */
    static Route route(String id, String shortName, String longName) {
        Route route = new Route();
        route.setRouteid(id);
        route.setShortname(shortName);
        route.setLongname(longName);
        route.setModename("BUS");
        return route;
    }

    @Test
    public void listsTheStopsRoutesAndOpensOnesDetails() {
        Stop stop = PlannerResultActivityTest.stop("Alpha", "19.00", "72.80");
        stop.setId("1");
        stop.setAgencyid("1");
        stop.setRoutes(Arrays.asList(route("R1", "1A", "Alpha-Gamma"), route("R2", "2", null)));
        // as NearbyStopsActivity.launchStop puts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopActivity.class)
                .putExtra("intent_params_stop", stop).putExtra("nearByLocation", "19.0,72.8");
        StopActivity activity = Robolectric.buildActivity(StopActivity.class, intent).setup().get();

        assertEquals("Alpha", activity.getTitle().toString());
        // The list is taken as the first child of the content frame because it is found by
        // position there, not by an id.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // A row joins the short and long names with two spaces, so "1A" and "Alpha-Gamma" give "1A
        // Alpha-Gamma"; with a null long name, item 1 is just "2".
        assertEquals("1A  Alpha-Gamma", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("2", list.getAdapter().getItem(1));

        // Clicking row 0 must forward route R1, this stop as the boarding stop, and nearByLocation
        // unchanged.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoutesDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", ((Route) next.getParcelableExtra("intent_params_route")).getRouteid());
        assertEquals("1", ((Stop) next.getParcelableExtra("intent_params_boarding_stop")).getId());
        assertEquals("19.0,72.8", next.getStringExtra("nearByLocation"));
    }
}
