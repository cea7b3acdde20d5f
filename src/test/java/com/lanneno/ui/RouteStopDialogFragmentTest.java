package com.lanneno.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog lists a route's stops, without times, in place of its progress view. */
@RunWith(RobolectricTestRunner.class)
public class RouteStopDialogFragmentTest {

    @Test
    public void theGivenStopsAreListed() {
        NFeedBackActivity host = Robolectric.buildActivity(NFeedBackActivity.class).setup().get();
        List<Stop> stops = new ArrayList<Stop>();
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            Stop stop = new Stop();
            stop.setName(name);
            stops.add(stop);
        }
        RouteStopDialogFragment dialog = new RouteStopDialogFragment();
        dialog.setStops(stops, 0);
        // Looked at before the dialog is drawn: the rows' markers need the maps service, absent here.
        dialog.showNow(host.getSupportFragmentManager(), null);

        ListView list = dialog.getView().findViewById(R.id.list_route_stops);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.progress_container_id).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
    }
}
