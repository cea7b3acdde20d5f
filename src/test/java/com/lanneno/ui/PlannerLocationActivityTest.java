/*
 * Checks that a place picked for a new planner favourite is saved under the name typed for it,
 * with the address looked up for the picked point. setUp prepares the Mumbai city through
 * PlannerResultActivityTest.city, loads the city bounds and answers every address lookup from a
 * local MockWebServer through URLCreator.serverOverride. The test then plays back the suggestion
 * picker's result, waits for the looked-up address, saves, and reads the favourite back from the
 * database.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garrerel.manager.common.urlcreators.URLCreator;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.utils.CityMapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A place picked from the suggestions is saved as a named favourite of the planner, in the current city. */
@RunWith(RobolectricTestRunner.class)
public class PlannerLocationActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(RuntimeEnvironment.getApplication());
        // the planner screen that opens this one has loaded the cities' bounds
        CityMapUtils.loadCityBounds(RuntimeEnvironment.getApplication());
        // The server starts on a free port. setUp points URLCreator.serverOverride at it and
        // tearDown clears the override, so later tests in the same process are not sent to a
        // stopped server.
        server = new MockWebServer();
        server.start();
        // the picked point's address is looked up on the local server
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                // A dispatcher is used instead of queued responses, so every request gets this
                // same address whatever its path. The test therefore does not depend on how many
                // lookups the screen makes.
                return new MockResponse().setBody("{\"results\":[{\"formatted_address\":\"Station Road, Mumbai\"}]}");
            }
        });
        URLCreator.serverOverride = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        URLCreator.serverOverride = null;
        server.shutdown();
    }

    @Test
    public void pickedPlaceIsSavedAsNamedFavourite() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerLocationActivity.class)
                .putExtra("fav_location_action", PlannerLocationActivity.FavLocationAction.ADD_FAV_LOC);
        PlannerLocationActivity activity = Robolectric.buildActivity(PlannerLocationActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Tapping the place field opens the suggestion picker. receiveResult then hands back the
        // pick as if that screen had returned it, with the point given as "lat,lon" in
        // cached_latlon.
        activity.findViewById(R.id.tv_planner_location).performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(LocationSuggestionActivityM.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("locationName", "Station Road")
                .putExtra("locationRef", "Cached Location").putExtra("cached_latlon", "19.01,72.81")
                .putExtra("Loc_selected_from", "Autosuggest_Loc"));
        ((EditText) activity.findViewById(R.id.et_name)).setText("Gym");
        TextView place = activity.findViewById(R.id.tv_planner_location);
        // The address comes from a background lookup, so the main looper is idled every 20 ms for
        // up to 10 s until the field shows "Station Road, Mumbai" in place of the picked name. If
        // time runs out, the assertions below fail instead.
        long end = System.currentTimeMillis() + 10000;
        while (!"Station Road, Mumbai".equals(place.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.added_to_your_favorites),
                shadow.getResultIntent().getStringExtra("plnr_fav_loc_status_msg"));
        // There must be exactly one favourite in Mumbai, the city set by city(). Its tag is the
        // typed name, its latitude is the first half of "19.01,72.81", and its name is the
        // looked-up address rather than the suggestion's.
        List<PlannerFavLocation> favourites = DatabaseManager.getInstance(activity).getPlannerFavLocations("Mumbai");
        assertEquals(1, favourites.size());
        assertEquals("Gym", favourites.get(0).getStopTag());
        assertEquals("19.01", favourites.get(0).getStop().getLat());
        assertEquals("Station Road, Mumbai", favourites.get(0).getStop().getName());
    }
}
