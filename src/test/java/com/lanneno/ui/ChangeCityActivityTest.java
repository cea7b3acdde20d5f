/*
 * Checks that a city picked in Change City is stored and that home then opens on that city's tab.
 * The splash screen's unzipMetadata runs first so the city list has its data. The test finds
 * "Delhi" in the list, clicks it, and checks that currentCityName and currentCityId ("2") are
 * stored in preferences. It then delivers a location to onLocationReceived. It expects
 * HomeActivity to be started with the PLAN_ROUTE landing type and the activity to be finishing.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.ListView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.utils.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A city picked in Change City is stored, and once a location arrives home opens on that city's tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @Test
    public void aPickedCityIsStoredAndHomeOpensOnItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Only create is run on the splash activity, so its metadata is unpacked without the rest
        // of its startup.
        Robolectric.buildActivity(SplashScreenActivity.class).create().get().unzipMetadata();

        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ListView cities = activity.findViewById(R.id.lv_login_cities);
        // Measures and lays out the list at a 4000-pixel height so its rows exist as children when
        // the shadow performs the item click.
        cities.measure(0, 0);
        cities.layout(0, 0, 480, 4000);
        int delhi = -1;
        // Scans every row and keeps the last index whose item equals "Delhi"; -1 means the city
        // was not found.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("Delhi".equals(cities.getAdapter().getItem(i))) {
                delhi = i;
            }
        }
        assertTrue(delhi >= 0);
        shadowOf(cities).performItemClick(delhi);
        assertEquals("Delhi", SharedPreferenceConnector.readString(app, "currentCityName", null));
        assertEquals("2", SharedPreferenceConnector.readString(app, "currentCityId", null));

        Location here = new Location("gps");
        here.setLatitude(28.61);
        here.setLongitude(77.21);
        // Once the location arrives, the activity starts home and finishes; the intent is read
        // from the shadow's queue of started activities.
        activity.onLocationReceived(here);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Enums.LandingType.PLAN_ROUTE, home.getSerializableExtra("LandingType"));
        assertTrue(activity.isFinishing());
    }
}
