package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.AppStart;
import com.lanneno.utils.Enums;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A returning user with location allowed and a city stored goes from the splash to home, on the city's tab;
 * on a first launch with no location fix the splash lists the cities and the one picked is stored before home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void aStoredCityGoesStraightHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPreferenceConnector.writeString(app, "currentCityName", "Mumbai");
        SharedPreferenceConnector.writeString(app, "currentCityId", "1");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.unzipMetadata(); // a returning user's city data, as the first launch left it
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);

        assertTrue(splash.isFinishing());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Enums.LandingType.BOOK_RECHARGE, home.getSerializableExtra("LandingType"));

        String shown = AppStart.visibleText(AppStart.open(home));
        assertTrue(shown, shown.contains("Buy & Recharge") && shown.contains("Plan My Travel"));
    }

    @Test
    public void aFirstLaunchPicksACityFromTheListThenGoesHome() throws Exception {
        AppStart.grantRequestedPermissions();
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        android.widget.ListView cities = splash.findViewById(com.lanneno.R.id.lv_login_cities);
        // no location fix comes: once the wait ends the splash lists the cities its metadata holds
        for (int i = 0; i < 100 && !AppStart.visibleText(splash).contains("Mumbai"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        String shown = AppStart.visibleText(splash);
        assertTrue(shown, shown.contains("Select your city") && shown.contains("Mumbai"));
        int row = -1;
        for (int i = 0; i < cities.getChildCount() && row < 0; i++) {
            if (cities.getChildAt(i).getTag() instanceof com.lanneno.adapter.CityListAdapter.CityViewHolder
                    && "Mumbai".equals(((com.lanneno.adapter.CityListAdapter.CityViewHolder) cities.getChildAt(i).getTag()).label.getText().toString())) {
                row = i;
            }
        }
        cities.performItemClick(cities.getChildAt(row), row, row);

        assertEquals("Mumbai", SharedPreferenceConnector.readString(app, "currentCityName", null));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
