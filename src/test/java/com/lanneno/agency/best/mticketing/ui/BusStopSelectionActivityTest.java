/*
 * Builds a five-stop circular route in memory, opens the stop picker on it through Robolectric,
 * taps a start and then an end in its list, and reads the result intent the picker finishes with.
 * The picker gets the route and two mode flags as intent extras, and gives back the route and the
 * chosen stops as parcelables.
 */
package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.zallevik.IStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking a start and an end stop on a route returns the route with both stops; on a circular
 * route the start moves to its last occurrence before the end.
 */
@RunWith(RobolectricTestRunner.class)
public class BusStopSelectionActivityTest {

    @Test
    public void startAndEndStopsGoBackWithTheRoute() {
        List<IStop> stops = new ArrayList<>();
        // The ids repeat so the route is circular: 102 sits at list positions 1 and 3, and 101 at
        // positions 0 and 4.
        String[] ids = {"101", "102", "103", "102", "101"};
        for (int i = 0; i < ids.length; i++) {
            Stop stop = new Stop();
            stop.setBusStopsId(ids[i]);
            stop.setAliasName("Stop " + ids[i]);
            // Stage numbers follow list order from 1, so position i has stage i + 1, which lets
            // the assertions tell apart the two occurrences of a stop.
            stop.setStageNumber(i + 1);
            stops.add(stop);
        }
        Route route = new Route();
        route.setRouteId("7");
        route.setStops(stops);
        route.setFromStop(stops.get(0));
        route.setToStop(stops.get(4));
        // The picker is built with the route and the two integer flags it is given, and setup runs
        // it through create, start and resume.
        BusStopSelectionActivity activity = Robolectric.buildActivity(BusStopSelectionActivity.class, new Intent()
                .putExtra("routes", route).putExtra("sourceDestinationSelection", 1).putExtra("page", 1)).setup().get();
        ListView list = activity.findViewById(R.id.listBusStops);

        // Position 1 is the first occurrence of 102, stage 2, which becomes the start.
        shadowOf(list).performItemClick(1);
        // Runs the queued main-looper work left by the first tap so the picker has settled before
        // the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 4 is the second 101, stage 5; picking the end makes the picker set its result
        // and finish.
        shadowOf(list).performItemClick(4);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("7", ((Route) result.getParcelableExtra("routes")).getRouteId());
        // The tapped start had stage 2, but 102 also occurs at stage 4, and that later occurrence
        // comes before the end at stage 5, so stage 4 is expected.
        assertEquals(4, ((Stop) result.getParcelableExtra("start_stop")).getStageNumber());
        assertEquals(5, ((Stop) result.getParcelableExtra("end_stop")).getStageNumber());
    }
}
