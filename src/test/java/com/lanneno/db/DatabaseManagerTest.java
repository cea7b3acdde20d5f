/*
 * Stores one route marked RECENT_ROUTES for Mumbai through DatabaseManager, checks it is listed as
 * recent, then clears the recent routes and expects none left. The city helper from
 * PlannerResultActivityTest is called first because the route needs a city from getCities.
 */
package com.lanneno.db;

import android.content.Context;

import com.lanneno.ui.PlannerResultActivityTest;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Routes kept in the local database for the current city. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void clearingRecentRoutesRemovesTheStoredOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getCities("Mumbai").get(0) below fails unless this helper has put a Mumbai city in
        // place.
        PlannerResultActivityTest.city(context);
        DatabaseManager database = DatabaseManager.getInstance(context);
        Route route = new Route();
        route.setRouteid("1A");
        route.setFavourite_type("RECENT_ROUTES");
        route.setCity(database.getCities("Mumbai").get(0));
        // Both end stops are set, as empty Stop objects, before the route is stored.
        route.setSourcestop(new Stop());
        route.setDestinationstop(new Stop());
        database.addRoute(route);
        assertEquals(1, database.getRecentRoutes("Mumbai").size());

        database.clearRecentRoutes();

        assertEquals(0, database.getRecentRoutes("Mumbai").size());
    }
}
