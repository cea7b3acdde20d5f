package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.di.RouteListFragmentComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route list screen builds, for its company, the route graph its fragments take from it as their host. */
@RunWith(RobolectricTestRunner.class)
public class RouteListActivityTest {

    @Test
    public void theScreenHostsTheRouteListGraph() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        RouteListActivity activity = Robolectric.buildActivity(RouteListActivity.class, intent).setup().get();

        assertTrue(activity.getComponent() instanceof RouteListFragmentComponent);
    }
}
