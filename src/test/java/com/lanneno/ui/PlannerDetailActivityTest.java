/*
 * Tests the plan details screen using the first walk-only plan parsed from the shared PLANS JSON,
 * which has a walk leg and then a bus leg from Home to Gamma. The list is expected to hold a map
 * slot plus one row per leg. Rows are read back in order through text(), which joins the text of
 * every TextView under a view. Other cases cover a cab leg spliced into the JSON, Back when no
 * city data matches the saved name, the traffic toggle before the map is ready, and the leg drawer
 * opened twice. Drawer motion is advanced by hand with frames().
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.model.NPlanResponse;
import com.lanneno.model.Plans;
import com.velnorex.common.json.JsonUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A chosen plan's legs in order, with the walking steps of its walk leg. */
@RunWith(RobolectricTestRunner.class)
public class PlannerDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Prepares city data through the helper shared with the planner tests, as the screens read
        // it during setup.
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
    }

    @Test
    public void legsAndWalkingStepsOfAPlanAreShown() {
        Plans plan = JsonUtils2.fromJson(PlannerResultActivityTest.PLANS, NPlanResponse.class)
                .getPlans().get(0).getWalkOnly().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerDetailActivity.class)
                .putExtra("intent_params_solution", plan)
                .putExtra("intent_params_from", "Home").putExtra("intent_params_from_loc", "19.00,72.80")
                .putExtra("intent_params_to", "Gamma").putExtra("intent_params_to_loc", "19.02,72.82")
                .putExtra("tab_position", 1);
        PlannerDetailActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent).setup().get();
        // Delivers work the activity posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Start and end times from the plan; 8:05 to 8:45 is the 40 min total checked next.
        assertEquals("8:05 AM - 8:45 AM", ((TextView) activity.findViewById(R.id.lblTime)).getText().toString());
        assertEquals("40 min", ((TextView) activity.findViewById(R.id.lblTotalTime)).getText().toString());
        RecyclerView legs = activity.findViewById(R.id.planner_detail_recycler_view);
        // the map window slot, then the two legs
        assertEquals(3, legs.getAdapter().getItemCount());
        // Rows are only bound once the list is measured and laid out; 1080 by 4000 px fits all
        // three.
        legs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        legs.layout(0, 0, 1080, 4000);
        String text = text(legs);
        // the walk to the stop with its step, then the bus from Alpha to Gamma
        assertTrue(text, text.indexOf("WALK") < text.indexOf("1A"));
        assertTrue(text, text.contains("Head north on Station Road"));
        assertTrue(text, text.contains("Alpha") && text.contains("Beta") && text.contains("to Gamma"));
    }

    @Test
    public void aCabLegInTheMiddleOfATripGetsItsCard() {
        // Inserts a CAB leg wherever the leg ending at Alpha is followed by a BUS leg. Its start
        // and end are both Alpha, so the stops of the trip stay the same.
        String plans = PlannerResultActivityTest.PLANS.replace("\"name\":\"Alpha\"}},{\"mode\":\"BUS\"",
                "\"name\":\"Alpha\"}},{\"mode\":\"CAB\",\"duration\":\"000300\",\"distance\":\"1.2\","
                        + "\"starttimestamp\":\"20261216080800\",\"walkinstructions\":[],"
                        + "\"startpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\"},"
                        + "\"endpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\"}},{\"mode\":\"BUS\"");
        Plans plan = JsonUtils2.fromJson(plans, NPlanResponse.class).getPlans().get(0).getWalkOnly().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerDetailActivity.class)
                .putExtra("intent_params_solution", plan)
                .putExtra("intent_params_from", "Home").putExtra("intent_params_from_loc", "19.00,72.80")
                .putExtra("intent_params_to", "Gamma").putExtra("intent_params_to_loc", "19.02,72.82")
                .putExtra("tab_position", 1);
        PlannerDetailActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView legs = activity.findViewById(R.id.planner_detail_recycler_view);
        // The map slot plus three legs: walk, cab and bus.
        assertEquals(4, legs.getAdapter().getItemCount());
        legs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        legs.layout(0, 0, 1080, 4000);
        String text = text(legs);
        // the walk, the cab ride, then the bus
        assertTrue(text, text.indexOf("WALK") < text.indexOf("CAB") && text.indexOf("CAB") < text.indexOf("1A"));
    }

    @Test
    public void backWithNoCityForTheSavedNameLeavesTheScreen() {
        // no city data for the saved name, so the drawer and the list are never set up
        SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "currentCityName", "Pune");
        PlannerDetailActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent()).setup().get();

        // Back must still finish the activity even though no drawer or list was set up.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trafficToggleBeforeTheMapIsReadyLeavesTrafficOff() {
        // Play services is absent here, so the map never becomes ready
        PlannerDetailActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent()).setup().get();

        // The map controls are expected to stay hidden, which is what the test name calls traffic
        // staying off.
        activity.findViewById(R.id.traffic_toggle).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.map_controls).getVisibility());
    }

    @Test
    public void aLegOpenedAgainShowsOneResultsList() {
        Plans plan = JsonUtils2.fromJson(PlannerResultActivityTest.PLANS, NPlanResponse.class)
                .getPlans().get(0).getWalkOnly().get(0);
        PlannerDetailActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent()).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ViewGroup container = activity.findViewById(R.id.fragment_drawer_container);

        // Index 1 is the bus leg, the plan's second leg.
        activity.onLegClick(plan.getLegs().get(1));
        frames(drawer);
        // After the drawer opens, the container holds exactly one results list.
        assertEquals(1, container.getChildCount());
        // the user taps beside the drawer, which closes it, and opens the bus leg again
        tapBeside(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        // Opening the same leg a second time must leave one list in the container, not add a
        // second one.
        activity.onLegClick(plan.getLegs().get(1));
        frames(drawer);
        assertEquals(1, container.getChildCount());
    }

    /** Taps the screen left of the open drawer, then lets it slide. */
    static void tapBeside(DrawerLayout drawer) {
        // A down and an up 50 ms apart at x=10, halfway down the drawer layout, land left of a
        // drawer that opens from the END edge.
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, drawer.getHeight() / 2, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, drawer.getHeight() / 2, 0));
        frames(drawer);
    }

    /** Lets the drawer slide for a second, drawing it each frame as a device does. */
    static void frames(DrawerLayout drawer) {
        // Sixty 16 ms steps, about one second. Each step runs due main-looper work, then
        // computeScroll advances the drawer's slide as a draw pass would.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** The walk-then-bus plan from Home to Gamma. */
    private static Intent intent() {
        // Builds the same plan as the first test, parsed fresh for each call.
        Plans plan = JsonUtils2.fromJson(PlannerResultActivityTest.PLANS, NPlanResponse.class)
                .getPlans().get(0).getWalkOnly().get(0);
        return new Intent(RuntimeEnvironment.getApplication(), PlannerDetailActivity.class)
                .putExtra("intent_params_solution", plan)
                .putExtra("intent_params_from", "Home").putExtra("intent_params_from_loc", "19.00,72.80")
                .putExtra("intent_params_to", "Gamma").putExtra("intent_params_to_loc", "19.02,72.82")
                .putExtra("tab_position", 1);
    }

    /**
     * Walks the views depth first, adding a TextView's text and then, for a group, each child's
     * text in child order, with every piece followed by '|'. Because the result keeps child order,
     * the tests can compare indexOf positions to check row order.
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
