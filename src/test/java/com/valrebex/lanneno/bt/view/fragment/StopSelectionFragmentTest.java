/*
 * Tests StopSelectionActivity with metro stations, whose list fills in only after later work. Each
 * test therefore polls with idleUntil before reading the list. firstRow and tapRow force a measure
 * and layout, because without one the RecyclerView has no child rows to read or click. One test
 * picks two stations and recreates the activity to check that the picks and the enabled Continue
 * button survive. The other types into the search box and checks both a narrowed list and the
 * no-results view.
 */
package com.valrebex.lanneno.bt.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.activity.StopSelectionActivity;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * StopSelectionFragment in StopSelectionActivity, opened as the penalty screen opens it: the search
 * box narrows the metro's stations to the typed name, and a name that matches none says so.
 */
@RunWith(RobolectricTestRunner.class)
public class StopSelectionFragmentTest {

    /**
     * Polls up to 50 rounds with 100 ms sleeps, about 5 seconds in all. Each round idles the main
     * looper so work posted from other threads runs. It checks the adapter for null first, so done
     * can call getAdapter() safely. It returns false on timeout, which the callers turn into a
     * failed assertTrue.
     */
    private static boolean idleUntil(RecyclerView list, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter() != null && done.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static String firstRow(RecyclerView list) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 480 by 2000 pixels. Several rows fit in that height; only rows inside it exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // This assumes at least one row was laid out; an empty list makes getChildAt(0) null.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvBusNumber)).getText().toString();
    }

    /** Both stations picked, then the screen turned: the picks are shown and Continue still works. */
    @Test
    public void pickedStationsSurviveATurnOfTheScreen() throws Exception {
        Route route = new Route();
        // Empty Stops leave both ends unpicked, so Continue can only become enabled after the two
        // taps below.
        route.setFromStop(new Stop());
        route.setToStop(new Stop());
        Intent intent = StopSelectionActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra("TAG", "start")
                .putExtra("STOPINFO", route)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        ActivityController<StopSelectionActivity> controller = Robolectric.buildActivity(StopSelectionActivity.class, intent).setup();
        final RecyclerView list = controller.get().findViewById(R.id.listBusStops);
        // At least three stations must load, so that both picks are among the loaded rows.
        assertTrue(idleUntil(list, () -> list.getAdapter().getItemCount() >= 3));
        tapRow(list, "Versova");
        tapRow(list, "Ghatkopar");
        assertTrue(controller.get().findViewById(R.id.btnContinue).isEnabled());

        // recreate destroys the activity and builds a new instance from its saved state, as a
        // screen rotation does; turned is that new instance, so old view references are not
        // reused.
        StopSelectionActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Versova", ((TextView) turned.findViewById(R.id.tvStartStopName)).getText().toString());
        assertEquals("Ghatkopar", ((TextView) turned.findViewById(R.id.tvEndStopName)).getText().toString());
        assertTrue(turned.findViewById(R.id.btnContinue).isEnabled());
    }

    private static void tapRow(RecyclerView list, String name) {
        // This call only forces the layout; its return value is dropped.
        firstRow(list);
        // Only children inside the 2000-pixel layout are searched, so a station further down the
        // list gives the AssertionError rather than a scroll.
        for (int r = 0; r < list.getChildCount(); r++) {
            if (name.equals(((TextView) list.getChildAt(r).findViewById(R.id.tvBusNumber)).getText().toString())) {
                list.getChildAt(r).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    @Test
    public void searchNarrowsTheStations() throws Exception {
        Stop from = new Stop();
        from.setAliasName("Versova");
        Stop to = new Stop();
        to.setAliasName("Andheri");
        Route route = new Route();
        route.setFromStop(from);
        route.setToStop(to);
        Intent intent = StopSelectionActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra("TAG", "penalty_stop")
                .putExtra("STOPINFO", route)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        StopSelectionActivity activity = Robolectric.buildActivity(StopSelectionActivity.class, intent).setup().get();
        // As in the pass test, the fragment is looked up in the framework FragmentManager.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof StopSelectionFragment);
        final RecyclerView list = activity.findViewById(R.id.listBusStops);
        assertTrue(idleUntil(list, () -> list.getAdapter().getItemCount() >= 3));
        // The full count is saved so that filtering can be detected as a drop below it, whatever
        // the number of stations.
        final int all = list.getAdapter().getItemCount();

        EditText search = activity.findViewById(R.id.searchBusStop);
        search.setText("ghat");
        assertTrue(idleUntil(list, () -> list.getAdapter().getItemCount() < all));
        assertEquals("Ghatkopar", firstRow(list));
        assertEquals(View.GONE, activity.findViewById(R.id.no_results_found).getVisibility());

        // A name no station has: the list gives way to "no results".
        search.setText("qqqq");
        final View noResults = activity.findViewById(R.id.no_results_found);
        // The wait is on the no-results view becoming visible, since the item count alone would
        // not show the empty state.
        assertTrue(idleUntil(list, () -> noResults.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
    }
}
