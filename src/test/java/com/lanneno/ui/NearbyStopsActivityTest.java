/*
 * Runs the nearby stops screen against a MockWebServer bound to the host and port in SERVER_URL,
 * for a test city with two modes, BUS (1) and RAIL (2), each on its own pager page. The dispatcher
 * answers each stops search with one stop named after its mode. It holds the BUS answer on the
 * releaseBus latch and can fail it once through failBus. This lets tests order the answers and see
 * how a page behaves when its answer lands off screen or after an error. Other tests cover a city
 * with no modes, the stops fragment's header and map, and a geocoder that answers null.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lanneno.AppStart;
import com.lanneno.R;
import com.lanneno.adapter.StopsAdapter2;
import com.lanneno.service.LocationFetcher;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Nearby stops of each mode are fetched from the app's server and listed on that mode's page. */
@RunWith(RobolectricTestRunner.class)
public class NearbyStopsActivityTest {

    /**
     * Started in setUp only after the dispatcher is set; shut down only after the latch is
     * released, so no dispatch thread is still blocked.
     */
    private MockWebServer server;
    /** Holds the BUS page's answer until the test lets it go. */
    private final CountDownLatch releaseBus = new CountDownLatch(1);
    /** When set, the BUS page's next request gets a server error. */
    private final AtomicBoolean failBus = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes the city data, then replaces splashCityData with a city row and two mode rows,
        // each mode row followed by one agency row.
        TimetableTestCity.city(app);
        TimetableTestCity.write(app, "splashCityData.csv.gz", "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1",
                "mode,1,BUS", "1,Agency Green,AG,#00aa00", "mode,2,RAIL", "2,Agency Red,AR,#aa0000");
        // Permissions are granted and a fixed location 19.07,72.87 is given before any screen is
        // built.
        AppStart.grantRequestedPermissions();
        // the location fetcher is a process-wide singleton: an earlier test's holds that test's application
        ReflectionHelpers.setStaticField(LocationFetcher.class, "instance", null);
        AppStart.giveLocation("19.07,72.87");
        URI api = URI.create(app.getString(R.string.SERVER_URL));
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Anything other than the stops search gets a 404, so a stray request cannot be
                // taken for a stop list.
                if (!request.getPath().contains("/nearybystops/")) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    // The request body is JSON whose modes field names one mode id; 1 is BUS.
                    String mode = new JSONObject(request.getBody().readUtf8()).getString("modes");
                    if (mode.equals("1")) {
                        // BUS answers wait on the latch for up to 20 seconds, and the answer still
                        // goes out if the wait runs out.
                        releaseBus.await(20, TimeUnit.SECONDS);
                        // getAndSet(false) makes the failure happen once, so the next BUS request
                        // succeeds.
                        if (failBus.getAndSet(false)) {
                            return new MockResponse().setResponseCode(500);
                        }
                    }
                    // Each answer holds one stop whose id is 1 followed by the mode id, named Stop
                    // and the mode id, with custom id S and the mode id; for example, mode 2 gives
                    // id 12, Stop 2 and S2.
                    return new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"modes\":[{\"id\":"
                            + mode + ",\"agencies\":[{\"id\":" + mode + ",\"stops\":[{\"id\":1" + mode + ",\"name\":\"Stop "
                            + mode + "\",\"lat\":19.071,\"lon\":72.871,\"customid\":\"S" + mode + "\",\"routes\":[]}]}]}]}");
                } catch (org.json.JSONException e) {
                    // A body that is not JSON or has no modes field gets a 400.
                    return new MockResponse().setResponseCode(400);
                }
            }
        });
        server.start(InetAddress.getByName(api.getHost()), api.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Opens the latch in case the test left it shut, so a dispatch thread waiting in await is
        // freed before shutdown.
        releaseBus.countDown();
        server.shutdown();
    }

    @Test
    public void anAnswerForAPageOffScreenIsListedOnThatPage() throws Exception {
        final NearbyStopsActivity activity = Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.pager);
        // Pages are found by the mode id their stops adapter reports, not by their pager position.
        final ListView bus = page(pager, 1);
        final ListView rail = page(pager, 2);
        assertNotNull(bus);
        assertNotNull(rail);

        // The rider turns to the RAIL page while the BUS page's answer is still on its way.
        pager.setCurrentItem(1);
        // RAIL's answer arrives while BUS's is still held, so BUS's answer lands on a page that is
        // not on screen.
        TimetableTestCity.until(() -> stops(rail).getCount() == 1);
        releaseBus.countDown();
        // One task at a time, so the BUS list is looked at as its answer leaves it, before any redraw.
        for (int i = 0; i < 400 && stops(bus).getCount() == 0; i++) {
            Thread.sleep(50);
            // Up to 400 rounds, about 20 seconds, each running one posted main-looper task.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, stops(bus).getCount());
        assertEquals("Stop 1", stops(bus).getStops().get(0).getName());
        // ListView keeps its own item count; matching the adapter's count shows the list has taken
        // in the new stops and not only the adapter.
        assertEquals(bus.getAdapter().getCount(), bus.getCount());
    }

    @Test
    public void turningBackToALoadedPageBeforeTheMapIsReadyKeepsItsStops() throws Exception {
        // The latch is opened first, so both answers come back without waiting.
        releaseBus.countDown();
        NearbyStopsActivity activity = Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        ListView bus = page(pager, 1);
        ListView rail = page(pager, 2);
        TimetableTestCity.until(() -> stops(bus).getCount() == 1);
        pager.setCurrentItem(1);
        TimetableTestCity.until(() -> stops(rail).getCount() == 1);

        // The map is never ready here, and no location pin was put on it.
        pager.setCurrentItem(0);

        assertEquals(0, pager.getCurrentItem());
        assertEquals("Stop 1", stops(bus).getStops().get(0).getName());
    }

    @Test
    public void aPageThatFailedOnceShowsNoFooterOnceItsStopsArrive() throws Exception {
        // The first BUS request gets a 500; any later one succeeds.
        failBus.set(true);
        releaseBus.countDown();
        NearbyStopsActivity activity = Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        ListView bus = page(pager, 1);
        ListView rail = page(pager, 2);
        // Answers come one at a time, so the BUS page's error is in by the time RAIL is listed.
        pager.setCurrentItem(1);
        TimetableTestCity.until(() -> stops(rail).getCount() == 1);
        // The failed page shows one footer.
        assertEquals(1, bus.getFooterViewsCount());

        pager.setCurrentItem(0);
        // BUS can only get its stop by asking again after the failure, and that second request
        // succeeds.
        TimetableTestCity.until(() -> stops(bus).getCount() == 1);

        // Once the stops arrive, the failure footer must be gone.
        assertEquals(0, bus.getFooterViewsCount());
    }

    @Test
    public void aCityWithoutModesClosesTheScreenWithItsMessage() throws Exception {
        // Only a city row, with no mode rows.
        TimetableTestCity.write(RuntimeEnvironment.getApplication(), "splashCityData.csv.gz",
                "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1");
        NearbyStopsActivity activity = Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();

        // The screen finishes during setup and shows its setup error toast.
        assertTrue(activity.isFinishing());
        assertEquals("Error in Application setup. Please reinstall the Application or clear data in settings.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStopsFragmentListsTheAddressHeaderFirst() throws Exception {
        releaseBus.countDown();
        NearbyStopsActivity activity = Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();
        NearbyStopsFragment fragment = showStopsFragment(activity);

        ListView list = fragment.getView().findViewById(R.id.list_nearby_frag_stops);
        assertEquals(1, list.getHeaderViewsCount());
        // The header is child 0 and holds the last-address view.
        assertNotNull(list.getChildAt(0).findViewById(R.id.txtNearByLastAddress));
    }

    @Test
    public void theStopsFragmentKeepsOneMapWhenItComesBackFromTheBackStack() throws Exception {
        releaseBus.countDown();
        NearbyStopsActivity activity = Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();
        NearbyStopsFragment fragment = showStopsFragment(activity);
        // Covers the stops fragment with an empty fragment on the back stack, then pops it, so the
        // stops fragment comes back and builds its view again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new android.support.v4.app.Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // Counts fragments with id map_wrapper in both the activity's manager and the fragment's
        // child manager; a map added again on return would make the count two.
        int maps = 0;
        for (android.support.v4.app.FragmentManager manager : new android.support.v4.app.FragmentManager[] {
                activity.getSupportFragmentManager(), fragment.getChildFragmentManager()}) {
            for (android.support.v4.app.Fragment added : manager.getFragments()) {
                if (added.getId() == R.id.map_wrapper) {
                    maps++;
                }
            }
        }
        assertEquals(1, maps);
        // The wrapper view must also hold exactly one child.
        assertEquals(1, ((android.view.ViewGroup) fragment.getView().findViewById(R.id.map_wrapper)).getChildCount());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = GeocoderWithNoBackend.class)
    public void aGeocoderWithNoAnswerLeavesTheScreenRunning() throws Exception {
        releaseBus.countDown();
        // Uncaught exceptions from any thread are collected instead of ending the process; the old
        // handler is put back in finally.
        final java.util.List<Throwable> crashes = new java.util.ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Robolectric.buildActivity(NearbyStopsActivity.class).setup().get();
            // Waits until the shadow geocoder has been called, then gives that thread up to five
            // seconds to end, so a crash after the null answer is collected.
            TimetableTestCity.until(() -> GeocoderWithNoBackend.asker != null);
            GeocoderWithNoBackend.asker.join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        // An empty list means no thread died.
        assertEquals(new java.util.ArrayList<Throwable>(), crashes);
    }

    /** A device whose geocoder has no backend: every lookup answers null. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class GeocoderWithNoBackend {
        /**
         * Set by each lookup to its calling thread; volatile because the test thread reads it.
         */
        static volatile Thread asker;

        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asker = Thread.currentThread();
            return null;
        }
    }

    /** Shows a NearbyStopsFragment with one BUS stop over the screen. */
    private static NearbyStopsFragment showStopsFragment(NearbyStopsActivity activity) {
        // One BUS stop at 19.071,72.871, the same coordinates as the dispatcher's answers.
        Stop stop = new Stop();
        stop.setId("S1");
        stop.setName("Stop 1");
        stop.setLat("19.071");
        stop.setLon("72.871");
        ArrayList<Stop> stops = new ArrayList<Stop>();
        stops.add(stop);
        Bundle args = new Bundle();
        args.putString("modeName", "BUS");
        args.putParcelableArrayList("stops_list", stops);
        NearbyStopsFragment fragment = new NearbyStopsFragment();
        fragment.setArguments(args);
        // commitNow adds the fragment at once, and the looper is then drained so its posted work
        // has run before the caller looks.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static StopsAdapter2 stops(ListView list) {
        // The list's adapter is a HeaderViewListAdapter because of its header or footer views; the
        // stops adapter is the one it wraps.
        return (StopsAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static ListView page(ViewPager pager, int modeId) {
        // Only the pager's current child views are searched; returns null if no page's adapter
        // reports that mode id through getMaxRouteNames.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView && stops((ListView) pager.getChildAt(i)).getMaxRouteNames() == modeId) {
                return (ListView) pager.getChildAt(i);
            }
        }
        return null;
    }
}
