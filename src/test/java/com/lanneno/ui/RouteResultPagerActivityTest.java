/*
 * Checks that the traffic map, started in route mode with a list of drive routes and a starting
 * index, pages through those routes on its trfpager and opens on the given one. route() builds
 * each route from its via road, travel time and distance, and adds fixed waypoints and an empty
 * timeline.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRFTimeLine;
import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The drive results' route tapped in the planner opens the traffic map in route mode; its route
 * pager (RouteResultPagerActivity) pages through the routes, from the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteResultPagerActivityTest {

    /**
     * Each route gets the same fixed waypoint string and an empty, non-null list of text updates.
     */
    private static TRFRoute route(String via, String time, String distance) {
        TRFRoute route = new TRFRoute();
        route.setVia_road(via);
        route.setTime_to_travel(time);
        route.setRoute_distance(distance);
        route.setStrWayPoints("19.00,72.80|19.02,72.82");
        route.setText_update(new ArrayList<TRFTimeLine>());
        return route;
    }

    @Test
    public void pagesThroughTheDriveRoutesFromTheOneTapped() {
        ArrayList<TRFRoute> routes = new ArrayList<>();
        routes.add(route("via Station Road", "20 mins", "5 km"));
        routes.add(route("via Ring Road", "25 mins", "7 km"));
        // as NPlannerResultDriveFragment.openMap starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRFMapActivity.class)
                .putExtra("TRF_FROM_SCREEN", "MAP_ROUTE").putExtra("TRF_ROUTE_LIST", routes).putExtra("TRF_ROUTE_AT", 1);
        TRFMapActivity map = Robolectric.buildActivity(TRFMapActivity.class, intent).setup().get();

        // Two routes give two pages, and TRF_ROUTE_AT 1 makes the second one, via Ring Road, the
        // current page.
        ViewPager pager = map.findViewById(R.id.trfpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Page 1's fragment is found by the tag FragmentPagerAdapter gives it. Its card joins time
        // and distance as "25 mins(7 km)", with no space before the bracket.
        android.view.View page = map.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.trfpager + ":1").getView();
        assertEquals("via Ring Road", ((TextView) page.findViewById(R.id.ViaRoadBottom)).getText().toString());
        assertEquals("25 mins(7 km)", ((TextView) page.findViewById(R.id.ViaMins)).getText().toString());
    }
}
