package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** The BEST bus list comes from the bundled routes; picking a bus opens its stops for choosing the start stop. */
@RunWith(RobolectricTestRunner.class)
public class BusRouteSelectionActivityTest {

    @Test
    public void pickingABusOpensItsStops() throws Exception {
        BusRouteSelectionActivity activity = Robolectric.buildActivity(BusRouteSelectionActivity.class,
                new Intent().putExtra("company", Company.BEST.toString()).putExtra("page", 1)).setup().get();
        ListView buses = activity.findViewById(R.id.listBusNumbers);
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
        assertEquals("1", route.getRouteId());
        assertEquals(4, route.getStops().size());
    }
}
