/*
 * Checks that a plan search made on the results screen appears in the planner's recent searches
 * and that tapping it searches again. The search runs first through
 * PlannerResultActivityTest.search, against a MockWebServer on port 8080. PlannerActivityM is then
 * built, and its recent row is read and clicked.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.utils.CityMapUtils;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockWebServer;

/** A plan searched is listed among the planner's recent searches next time, and plans again from there. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchFragmentMTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        // Drops any bounds left in the static map by an earlier test, such as those
        // PlannerLocationActivityTest's setUp loads.
        CityMapUtils.cityBoundsMap = null;
        server = new MockWebServer();
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void searchedPlanIsListedAndPlansAgain() throws Exception {
        // Only the search's lasting effect is used here; the results screen it returns is not
        // touched again.
        PlannerResultActivityTest.search(server);

        PlannerActivityM planner = Robolectric.buildActivity(PlannerActivityM.class).setup().get();
        // One idle lets posted work run so that the recent row is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView from = planner.findViewById(R.id.recent_search_text_from);
        TextView to = planner.findViewById(R.id.recent_search_text_to);
        assertEquals("Alpha", from.getText().toString());
        assertEquals("Gamma", to.getText().toString());

        planner.findViewById(R.id.recent_search_parent_layout).performClick();
        ShadowActivity shadow = shadowOf(planner);
        Intent results = null;
        long end = System.currentTimeMillis() + 10000;
        // The tap may start the results only after work runs on the main looper, so the looper is
        // idled and the next started intent is polled every 20 ms for up to 10 s.
        while (results == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            results = shadow.getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(PlannerResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Alpha", ((Stop) results.getParcelableExtra("starting_point")).getName());
        // The repeated search starts again from Alpha and is marked as coming from a recent entry.
        assertEquals("Recent", results.getStringExtra("search-type"));
    }
}
