/*
 * Opens StopChangeActivity with three named stops, a current-stop index and a mode id. It checks
 * that the list marks the current stop as checked, then clicks another row and reads the stop the
 * activity returns.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StopChangeActivityTest {

    /**
     * Only the name is set; the other Stop fields keep their defaults, and these assertions never
     * read them.
     */
    private static Stop stop(String name) {
        Stop stop = new Stop();
        stop.setName(name);
        return stop;
    }

    @Test
    public void theStopPickedGoesBackToTheRouteScreen() {
        ArrayList<Stop> stops = new ArrayList<>();
        stops.add(stop("Andheri"));
        stops.add(stop("Bandra"));
        stops.add(stop("Churchgate"));
        Intent intent = new Intent().putParcelableArrayListExtra("list_stops", stops)
                .putExtra("intent_param_current_stop", 1).putExtra("intent_param_mode_id", "2");
        intent.setClassName("com.lanneno", StopChangeActivity.class.getName());
        StopChangeActivity activity = Robolectric.buildActivity(StopChangeActivity.class, intent).setup().get();
        // Drains the main looper so work posted during setup has run before the list is inspected.
        ShadowLooper.idleMainLooper();

        ListView shown = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, shown.getAdapter().getCount());
        // The incoming index 1 becomes the checked row, Bandra.
        assertEquals(1, shown.getCheckedItemPosition());

        // A null view is enough here because the pick is by position: row 2 comes back as
        // Churchgate, under the key paramCurrentStop rather than the index key it was sent with.
        shown.performItemClick(null, 2, 2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Stop picked = shadowOf(activity).getResultIntent().getParcelableExtra("paramCurrentStop");
        assertEquals("Churchgate", picked.getName());
    }
}
