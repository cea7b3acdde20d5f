/*
 * Follows the A-to-B search screen through real stop-screen instances built from the intents it
 * starts for result, and passes each stop screen's result back by hand. The source pick takes two
 * taps, start then end. The destination pick gets the source along as its start, so one tap ends
 * it. Search stays disabled until both fields are filled, then starts route selection with both
 * ids and the BEST company. A second test feeds results straight in and checks that a destination
 * equal to the source is dropped.
 */
package com.lanneno.agency.best.searchatob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.adapter.BusStopSelectionAdapter;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.ui.BusRouteSelectionActivity;
import com.lanneno.agency.best.mticketing.ui.BusStopSelectionActivity;
import com.lanneno.paymentflow.model.pgmodel.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Search A to B: both stops are picked on the stop screen among all BEST stops (the bundled
 * stops.csv), never the same one twice, and the search lists the BEST buses between them.
 */
@RunWith(RobolectricTestRunner.class)
public class BestSearchAToBActivityTest {

    @Test
    public void stopsPickedOnTheStopScreenFillTheSearch() throws Exception {
        BestSearchAToBActivity activity = Robolectric.buildActivity(BestSearchAToBActivity.class).setup().get();
        TextView search = activity.findViewById(R.id.btnSearch);
        // Search starts disabled while neither stop is chosen.
        assertFalse(search.isEnabled());

        // "from": the stop screen asks for the start first, then an end, and gives both back
        ShadowActivity.IntentForResult request = open(activity, R.id.fromStop);
        // The stop screen is built from the exact intent the search screen sent, so it gets the
        // same extras a real launch would.
        BusStopSelectionActivity stops = Robolectric.buildActivity(BusStopSelectionActivity.class, request.intent).setup().get();
        // 102 is tapped as the start and 103 as the end, which finishes the stop screen.
        tap(stops, "102");
        tap(stops, "103");
        giveBack(activity, request, stops);
        // The from field shows the start stop's alias, so 103 is not used as the source.
        assertEquals("Market", ((TextView) activity.findViewById(R.id.fromStop)).getText().toString());
        // Search is still disabled because only the source is set.
        assertFalse(search.isEnabled());

        // "to": the source goes along as the start, so one tap picks the destination
        request = open(activity, R.id.toStop);
        // The request for "to" already carries 102 as start_stop, so the stop screen opens with
        // its start chosen.
        assertEquals("102", ((Stop) request.intent.getParcelableExtra("start_stop")).getBusStopsId());
        stops = Robolectric.buildActivity(BusStopSelectionActivity.class, request.intent).setup().get();
        // With the start preset, the single tap on 104 is the end and closes the stop screen.
        tap(stops, "104");
        giveBack(activity, request, stops);
        assertEquals("Harbour", ((TextView) activity.findViewById(R.id.toStop)).getText().toString());
        // Search turns on once both fields are filled.
        assertTrue(search.isEnabled());

        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Route selection gets stop ids, not aliases: "102" and "104".
        assertEquals("102", next.getStringExtra("from"));
        assertEquals("104", next.getStringExtra("to"));
        // The company goes as the string form of Company.BEST.
        assertEquals(Company.BEST.toString(), next.getStringExtra("company"));
    }

    @Test
    public void aDestinationEqualToTheSourceIsRefused() {
        BestSearchAToBActivity activity = Robolectric.buildActivity(BestSearchAToBActivity.class).setup().get();
        Stop market = new Stop();
        market.setBusStopsId("102");
        market.setAliasName("Market");
        // The result is delivered straight to the search screen, without a stop screen, as if the
        // user had picked Market as the source.
        shadowOf(activity).receiveResult(open(activity, R.id.fromStop).intent, Activity.RESULT_OK,
                new Intent().putExtra("start_stop", market));
        // on the stop screen the start can be changed before the end is picked, so the end may be the source
        shadowOf(activity).receiveResult(open(activity, R.id.toStop).intent, Activity.RESULT_OK,
                new Intent().putExtra("end_stop", market));

        // The matching destination is not shown, and search stays disabled.
        assertEquals("", ((TextView) activity.findViewById(R.id.toStop)).getText().toString());
        assertFalse(activity.findViewById(R.id.btnSearch).isEnabled());
    }

    /**
     * Taps a field, takes the activity started for result, and checks that it is the stop screen;
     * the returned request holds the intent and the request code used later to send the answer
     * back.
     */
    private static ShadowActivity.IntentForResult open(BestSearchAToBActivity activity, int field) {
        activity.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusStopSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Taps the stop with this id once the stop screen has loaded all stops. */
    private static void tap(BusStopSelectionActivity stops, String id) throws InterruptedException {
        ListView list = stops.findViewById(R.id.listBusStops);
        // Stops load asynchronously from the bundled file, so this idles the main looper every 10
        // ms for up to 500 tries (about five seconds) until the list gets its adapter.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BusStopSelectionAdapter adapter = (BusStopSelectionAdapter) list.getAdapter();
        // The position in the list matches the index in the adapter's filteredStops, so the
        // matching index is what gets clicked.
        for (int i = 0; i < adapter.filteredStops.size(); i++) {
            if (id.equals(adapter.filteredStops.get(i).getBusStopsId())) {
                shadowOf(list).performItemClick(i);
                // Idling after the click lets the stop screen finish when that tap completes the
                // pick.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing id so a changed stops file shows clearly.
        fail("no stop " + id);
    }

    /**
     * Checks that the stop screen has finished, then passes its result code and intent to the
     * search screen under the original request, as a real return would.
     */
    private static void giveBack(BestSearchAToBActivity activity, ShadowActivity.IntentForResult request, BusStopSelectionActivity stops) {
        assertTrue(stops.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
    }
}
