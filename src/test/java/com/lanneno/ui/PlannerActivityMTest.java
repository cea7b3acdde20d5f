/*
 * Drives the trip planner screen through its start and destination pickers. Each field click must
 * launch the location suggestion screen with its own request code. A RESULT_OK reply then supplies
 * a name and a "lat,lon" string. With two different ends, the planner is expected to open the
 * results screen with both as Stop extras. With the same end twice, it must start nothing and show
 * the same-place error text. City data is prepared through another test class's helper before each
 * test.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanneno.R;
import com.lanneno.utils.CityMapUtils;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Planning from A to B: each end is picked on the suggestion screen, then the results open for both. */
@RunWith(RobolectricTestRunner.class)
public class PlannerActivityMTest {

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        // Resets the static cached bounds so nothing computed in an earlier test carries over.
        CityMapUtils.cityBoundsMap = null;
    }

    /**
     * Clicks a field, checks the picker intent it launched, then feeds a result back as if a place
     * had been chosen there.
     */
    private static void pick(Activity activity, int field, int requestCode, String name, String latLon) {
        ShadowActivity planner = shadowOf(activity);
        activity.findViewById(field).performClick();
        Intent picker = planner.getNextStartedActivity();
        assertEquals(LocationSuggestionActivityM.class.getName(), picker.getComponent().getClassName());
        assertEquals(requestCode, picker.getIntExtra("requestCode", 0));
        // The planner splits latLon at the comma: "19.02,72.82" must yield lat 19.02 and lon
        // 72.82, as the first test asserts for the lon.
        planner.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("locationName", name)
                .putExtra("locationRef", "Cached Location").putExtra("cached_latlon", latLon)
                .putExtra("Loc_selected_from", "Search_Loc"));
    }

    @Test
    public void bothEndsPickedOpenThePlanResults() throws Exception {
        PlannerActivityM activity = Robolectric.buildActivity(PlannerActivityM.class).setup().get();
        ShadowActivity planner = shadowOf(activity);

        pick(activity, R.id.tv_starting_point, 786, "Alpha", "19.00,72.80");
        pick(activity, R.id.tv_destination_point, 787, "Gamma", "19.02,72.82");

        // The results screen may be started only after background work, so the looper is drained
        // every 20 ms for up to ten seconds until a started activity shows up.
        Intent results = null;
        long end = System.currentTimeMillis() + 10000;
        while (results == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            results = planner.getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(PlannerResultActivity.class.getName(), results.getComponent().getClassName());
        Stop from = results.getParcelableExtra("starting_point");
        Stop to = results.getParcelableExtra("destination_point");
        assertEquals("Alpha", from.getName());
        assertEquals("19.00", from.getLat());
        assertEquals("Gamma", to.getName());
        assertEquals("72.82", to.getLon());
    }

    @Test
    public void sameStartAndDestinationIsRefused() throws Exception {
        PlannerActivityM activity = Robolectric.buildActivity(PlannerActivityM.class).setup().get();

        pick(activity, R.id.tv_starting_point, 786, "Alpha", "19.00,72.80");
        pick(activity, R.id.tv_destination_point, 787, "Alpha", "19.00,72.80");
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing started means the pair was refused; the error text is then searched for among
        // all TextViews under the window's decor view.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        String shown = PlannerDetailActivityTest.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains(activity.getString(R.string.err_src_dest_same)));
    }
}
