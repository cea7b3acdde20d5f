/*
 * Opens the station picker for the penalty screen with a Versova to Andheri route, waits for the
 * station list to fill, lays the list out, taps its third row and checks that the activity
 * finishes with RESULT_OK and returns that station. The wait has to come before layout, and layout
 * before getChildAt: until the adapter is filled and the list is laid out, there are no row views
 * to click.
 */
package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanneno.R;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.zallevik.IStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The penalty screen's station picker lists the metro's stations; a tapped one goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class StopSelectionActivityTest {

    @Test
    public void tappedStationIsReturned() throws Exception {
        // Only alias names are set on the two stops and the route; nothing else on them is filled
        // in.
        Stop from = new Stop();
        from.setAliasName("Versova");
        Stop to = new Stop();
        to.setAliasName("Andheri");
        Route route = new Route();
        route.setFromStop(from);
        route.setToStop(to);
        Intent intent = StopSelectionActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())
                .putExtra("TAG", "penalty_stop")
                .putExtra("STOPINFO", route)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        StopSelectionActivity activity = Robolectric.buildActivity(StopSelectionActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.listBusStops);
        // The stations come from the metro's data file (assets/metro/mumbai) on a worker thread.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            // The loop waits at most 50 rounds of 100 ms, about 5 seconds. It stops early once the
            // adapter holds at least three rows, the number needed to click index 2. If the list
            // never fills, getChildAt(2) below returns null and the test fails there.
            Thread.sleep(100);
            // Idling the main looper runs whatever the worker thread posted back to the main
            // thread, such as setting or filling the adapter.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at a fixed 480 by 2000 pixels to give the first rows room to exist.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Child 2 is the third row shown, which the test expects to be Ghatkopar in the data
        // file's order.
        list.getChildAt(2).performClick();
        // Idling again lets anything the click posted to the main thread run before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen station comes back under the same STOPINFO key that carried the route in.
        IStop station = shadowOf(activity).getResultIntent().getParcelableExtra("STOPINFO");
        assertEquals("Ghatkopar", station.getAliasName());
    }
}
