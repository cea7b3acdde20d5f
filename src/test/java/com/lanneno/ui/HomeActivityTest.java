/*
 * Starts HomeActivity on prepared application state and checks where its tiles and drawer items
 * lead. The home helper grants location permissions, stores a city and runs the splash screen's
 * metadata unpacking. It lets the splash's delayed hand-over fire, then builds home and discards
 * any activities started so far. opened clicks a tile and returns the class name it started, and
 * drawerItem clicks a drawer row and runs its pending action. A MockWebServer answers every
 * request with one timeline event, and its URL replaces the app's server through
 * URLCreator.serverOverride until tearDown.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.garrerel.manager.common.urlcreators.URLCreator;
import com.lanneno.garrerel.timeline.NewsFeedFragment;
import com.lanneno.setting.ui.SettingsActivity;
import com.lanneno.utils.Enums;
import com.lanneno.agency.best.mticketing.ui.BestMTicketOnBoardingActivity;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;
import com.lanneno.agency.metro.ui.MetroProductSelectionActivity;
import com.lanneno.eChallan.EchallanHomeActivity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.home.TicketHomeActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home's travel tab routes each tile to its screen (traffic once location is allowed); the drawer
 * opens the traffic timeline, which asks the local server for nearby updates, and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Every request gets the same body whatever its path. Its one event's TextUpdate is what
        // the drawer test expects as the timeline's first item.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"Event\":[{\"UpdateId\":\"101\",\"Source\":1,\"TextUpdate\":\"Slow traffic at Sion circle\",\"PostedOn\":\"2026-12-16 10:00:00\",\"FromUser\":7,\"Username\":\"Asha\",\"UpdateType\":1,\"RepliesCount\":\"0\",\"LikesCount\":\"2\",\"Locs\":[19.04,72.86],\"MediaLinks\":[],\"Likes\":[]}],\"Edited\":[],\"Deleted\":[],\"ServerTime\":\"2026-12-16 10:05:00\",\"LastUpdateId\":101}");
            }
        });
        server.start();
        // Set after start, because url() needs the bound port; tearDown puts null back before
        // shutting the server down.
        URLCreator.serverOverride = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        URLCreator.serverOverride = null;
        server.shutdown();
    }

    /**
     * Idles the main looper after the click, so posted work runs. Returns null when nothing was
     * started, so a tile that goes nowhere fails as an assertEquals mismatch instead of an
     * exception.
     */
    private static String opened(HomeActivity home, int tile) {
        home.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static HomeActivity home(Enums.LandingType landing) {
        // The two-argument form fixes the city name and id for tests that don't depend on the
        // city.
        return home(landing, "Delhi", "2");
    }

    private static HomeActivity home(Enums.LandingType landing, String city, String cityId) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any screen starts, which the traffic tile
        // needs to open its map.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPreferenceConnector.writeString(app, "currentCityName", city);
        SharedPreferenceConnector.writeString(app, "currentCityId", cityId);
        // The splash activity is only created, not started, and unzipMetadata is called on it
        // directly.
        Robolectric.buildActivity(SplashScreenActivity.class).create().get().unzipMetadata();
        // the splash's own hand-over to home (a second after start) happens now, not during the test
        shadowOf(Looper.getMainLooper()).idleFor(1100, java.util.concurrent.TimeUnit.MILLISECONDS);

        // The landing type goes in as a serializable extra and picks the tab home shows.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("LandingType", landing);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after idling means each opened() call sees only the intent from its own click.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static void drawerItem(HomeActivity home, int position) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Measuring and laying the list out by hand gives it a size, so it has row views for
        // performItemClick to hit.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 2000);
        shadowOf(drawer).performItemClick(position);
        // The click leaves its work in pendingDrawerAction, which the test runs itself before
        // idling for any posted follow-up.
        home.pendingDrawerAction.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTravelTilesOpenTheirScreens() {
        HomeActivity home = home(Enums.LandingType.PLAN_ROUTE);

        assertEquals(TimetableActivity.class.getName(), opened(home, R.id.ctlTimetable));
        assertEquals(NearbyStopsActivity.class.getName(), opened(home, R.id.ctlNearbystops));
        assertEquals(PlannerActivityM.class.getName(), opened(home, R.id.ctlRoute));
        // The traffic tile reaches FullScreenMapActivity because home() granted location access.
        assertEquals(FullScreenMapActivity.class.getName(), opened(home, R.id.ctlTraffic));
    }

    /** Mumbai's booking tab: each tile opens its agency's screen; bus tickets remember the agency. */
    @Test
    public void theBookingTilesOpenTheirAgencyScreens() {
        HomeActivity home = home(Enums.LandingType.BOOK_RECHARGE, "Mumbai", "1");

        home.findViewById(R.id.ctlMetro).performClick();
        // This intent is read directly rather than through opened() because its COMPANY extra is
        // checked too.
        Intent metro = shadowOf(home).getNextStartedActivity();
        assertEquals(MetroProductSelectionActivity.class.getName(), metro.getComponent().getClassName());
        assertEquals(Agency2.RELIANCE_METRO, metro.getSerializableExtra("COMPANY"));
        assertEquals(BestProductSelectionActivity.class.getName(), opened(home, R.id.ctlBest));
        assertEquals(EchallanHomeActivity.class.getName(), opened(home, R.id.ctlEchallan));

        // BEST tickets go through the onboarding first; NMMT opens ticketing for its company.
        assertEquals(BestMTicketOnBoardingActivity.class.getName(), opened(home, R.id.ctlrides));
        // The agency name is read through the ticketing package's own SharedPreferenceConnector, a
        // different class from the one home() writes with.
        assertEquals("BEST", com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector
                .readString(home, "ticketing_agency_name", null));
        home.findViewById(R.id.ctlNmmt).performClick();
        Intent nmmt = shadowOf(home).getNextStartedActivity();
        assertEquals(TicketHomeActivity.class.getName(), nmmt.getComponent().getClassName());
        assertEquals("NMMT", nmmt.getStringExtra("company"));
    }

    @Test
    public void theDrawerOpensTheTimelineAndTheSettings() throws Exception {
        HomeActivity home = home(Enums.LandingType.BOOK_RECHARGE);
        // Drawer row 2 is expected to open the timeline fragment, tagged "News Feed", and row 5
        // the settings.
        drawerItem(home, 2);
        assertTrue(home.getFragmentManager().findFragmentByTag("News Feed") instanceof NewsFeedFragment);
        // Waits up to ten seconds for the feed request. takeRequest returns null on timeout, which
        // would make the next line throw.
        RecordedRequest feed = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(feed.getPath(), feed.getPath().contains("GetNearByTextData"));
        ListView updates = home.getFragmentManager().findFragmentByTag("News Feed").getView()
                .findViewById(R.id.pull_to_refresh_listview);
        // The reply arrives asynchronously, so the loop sleeps and idles up to 100 times, about
        // five seconds, until the adapter has rows.
        for (int i = 0; i < 100 && (updates.getAdapter() == null || updates.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Slow traffic at Sion circle",
                ((com.garrerel.model.TRFSocialTimeline) updates.getAdapter().getItem(0)).getTextUpdate());

        drawerItem(home, 5);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegistrationCompleteBroadcastIsReceivedWhileHomeIsShown() {
        HomeActivity home = home(Enums.LandingType.PLAN_ROUTE);

        // Only checks that home, while shown, receives the broadcast without finishing.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("registrationComplete"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(home.isFinishing());
    }
}
