package com.lanneno.agency.best.searchatob.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.lanneno.agency.best.mticketing.models.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Search A to B over the bundled route files: a route serves a pair when it reaches A before B,
 * either in its stage order or, marked as the down direction, in reverse.
 */
@RunWith(RobolectricTestRunner.class)
public class GetRoutesFromAToBTest {

    static class Screen extends ContextWrapper implements GetRoutesFromAToB.RoutesAToBListener {
        boolean started;
        List<Route> routes;

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onRoutesAToBPreExecute() {
            started = true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onRoutesAToBPostExecute(Object result) {
            routes = (List<Route>) result;
        }
    }

    private static List<Route> search(String from, String to) throws InterruptedException {
        Screen screen = new Screen();
        new GetRoutesFromAToB(screen, from, to).execute();
        for (int i = 0; i < 500 && screen.routes == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.started);
        return screen.routes;
    }

    @Test
    public void routesServingBothStopsInEitherDirection() throws Exception {
        List<Route> routes = search("102", "104");
        assertEquals(2, routes.size());
        assertEquals("0001", routes.get(0).getRouteId());
        assertFalse(routes.get(0).isDownDirection());
        // route 3 runs 104 -> 102, so it serves 102 -> 104 only the other way round
        assertEquals("0003", routes.get(1).getRouteId());
        assertTrue(routes.get(1).isDownDirection());

        // only route 1 reaches the depot
        routes = search("101", "103");
        assertEquals(1, routes.size());
        assertEquals("0001", routes.get(0).getRouteId());

        assertEquals(0, search("101", "999").size());
    }
}
