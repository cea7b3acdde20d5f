/*
 * Robolectric tests cover BusRouteSelectionActivity started for company BEST. Its bus list adapter
 * is set asynchronously, so each step polls with sleeps while idling the main Looper.
 * pickingABusOpensItsStops checks that the bundled data gives two buses and that tapping the first
 * starts BusStopSelectionActivity for a result with route 0001. pickTrip, used by
 * BestBuyTicketActivityTest, chains three screens by hand: it builds each picker from the intent
 * its caller started and passes each result back up with receiveResult.
 */
package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.paymentflow.model.pgmodel.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The BEST bus list comes from the bundled routes; picking a bus opens its stops for choosing the start stop. */
@RunWith(RobolectricTestRunner.class)
public class BusRouteSelectionActivityTest {

    @Test
    public void pickingABusOpensItsStops() throws Exception {
        BusRouteSelectionActivity activity = Robolectric.buildActivity(BusRouteSelectionActivity.class,
                new Intent().putExtra("company", Company.BEST.toString()).putExtra("page", 1)).setup().get();
        ListView buses = activity.findViewById(R.id.listBusNumbers);
        // Polls at most 500 times 10 ms until the adapter is set.
        for (int i = 0; i < 500 && buses.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, buses.getAdapter().getCount());

        shadowOf(buses).performItemClick(0);
        ShadowActivity.IntentForResult request = null;
        for (int i = 0; i < 500 && request == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(BusStopSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(BusRouteSelectionActivity.SOURCE_DESTINATION_STOP_SELECTION, request.requestCode);
        assertEquals(1, request.intent.getIntExtra("sourceDestinationSelection", 0));
        Route route = request.intent.getParcelableExtra("routes");
        assertEquals("0001", route.getRouteId());
        // Route 0001 carries the four stops that the fare tests index as 0 to 3.
        assertEquals(4, route.getStops().size());
    }

    /**
     * A ticket screen's bus pick as a rider makes it: the bus list its tap opened (of busCount
     * buses) and, on the chosen bus, the start stop, the same stop again as the end (refused with a
     * toast), then the end stop. The pickers' answer goes back to the ticket screen.
     */
    public static void pickTrip(Activity ticketScreen, int busCount, int bus, int from, int to) throws Exception {
        // Must be called right after the ticket screen's busNumber tap, whose started-for-result
        // intent it takes.
        ShadowActivity.IntentForResult toBuses = shadowOf(ticketScreen).getNextStartedActivityForResult();
        BusRouteSelectionActivity buses = Robolectric.buildActivity(BusRouteSelectionActivity.class, toBuses.intent).setup().get();
        ListView busList = buses.findViewById(R.id.listBusNumbers);
        for (int i = 0; i < 500 && busList.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(busCount, busList.getAdapter().getCount());
        shadowOf(busList).performItemClick(bus);
        ShadowActivity.IntentForResult toStops = null;
        for (int i = 0; i < 500 && toStops == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            toStops = shadowOf(buses).getNextStartedActivityForResult();
        }
        BusStopSelectionActivity stops = Robolectric.buildActivity(BusStopSelectionActivity.class, toStops.intent).setup().get();
        ListView stopList = stops.findViewById(R.id.listBusStops);
        // The first tap sets the start stop; tapping the same stop again is refused with the toast
        // checked below.
        shadowOf(stopList).performItemClick(from);
        shadowOf(stopList).performItemClick(from);
        assertEquals(stops.getString(R.string.err_source_dest_cannot_be_same), ShadowToast.getTextOfLatestToast());
        // A different stop sets the end, after which the stop picker sets its own result.
        shadowOf(stopList).performItemClick(to);
        // The stop picker's result goes to the bus list under the request it started, then the bus
        // list's result goes to the ticket screen.
        shadowOf(buses).receiveResult(toStops.intent, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
        shadowOf(ticketScreen).receiveResult(toBuses.intent, shadowOf(buses).getResultCode(), shadowOf(buses).getResultIntent());
    }
}
