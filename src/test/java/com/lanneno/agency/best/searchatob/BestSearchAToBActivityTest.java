package com.lanneno.agency.best.searchatob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.ui.BusRouteSelectionActivity;
import com.lanneno.agency.best.mticketing.ui.BusStopSelectionActivity;
import com.lanneno.paymentflow.model.pgmodel.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Search A to B: both stops are picked on the stop screen, never the same one twice, and the search lists the BEST buses between them. */
@RunWith(RobolectricTestRunner.class)
public class BestSearchAToBActivityTest {

    @Test
    public void searchOpensTheRoutesBetweenThePickedStops() {
        BestSearchAToBActivity activity = Robolectric.buildActivity(BestSearchAToBActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        TextView search = activity.findViewById(R.id.btnSearch);
        assertFalse(search.isEnabled());

        pick(activity, R.id.fromStop, stop("102", "Market"));
        assertEquals("Market", ((TextView) activity.findViewById(R.id.fromStop)).getText().toString());
        // the same stop as destination is refused
        pick(activity, R.id.toStop, stop("102", "Market"));
        assertFalse(search.isEnabled());
        pick(activity, R.id.toStop, stop("104", "Terminus"));
        assertTrue(search.isEnabled());

        search.performClick();
        Intent next = screen.getNextStartedActivity();
        assertEquals(BusRouteSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("from"));
        assertEquals("104", next.getStringExtra("to"));
        assertEquals(Company.BEST.toString(), next.getStringExtra("company"));
    }

    private static void pick(BestSearchAToBActivity activity, int field, Stop stop) {
        activity.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusStopSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("stops", stop));
    }

    private static Stop stop(String id, String alias) {
        Stop stop = new Stop();
        stop.setBusStopsId(id);
        stop.setAliasName(alias);
        stop.setBusStopName(alias.toUpperCase());
        return stop;
    }
}
