package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.AppStart;
import com.lanneno.utils.Enums;

import java.util.Collections;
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
    public void aFirstLaunchWithLocationOffPicksACityFromTheListThenGoesHome() throws Exception {
        AppStart.grantRequestedPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // the smart-scan poll threads of earlier tests never end and keep asking for scans; their
        // broadcasts reach this test's scan, so it gets the empty list a device with no access point
        // in range reports instead of Robolectric's null, which kills the scan threads
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList());
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);

        // location is off: the splash asks for it once; the user goes on without it
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(com.lanneno.R.id.btn_ignore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = AppStart.visibleText(splash);
        assertTrue(shown, shown.contains("Select your city") && shown.contains("Mumbai"));
        android.widget.ListView cities = splash.findViewById(com.lanneno.R.id.lv_login_cities);
        int row = -1;
        for (int i = 0; i < cities.getChildCount() && row < 0; i++) {
            Object holder = cities.getChildAt(i).getTag();
            if (holder instanceof com.lanneno.adapter.CityListAdapter.CityViewHolder
                    && "Mumbai".equals(((com.lanneno.adapter.CityListAdapter.CityViewHolder) holder).label.getText().toString())) {
                row = i;
            }
        }
        cities.performItemClick(cities.getChildAt(row), row, row);

        assertEquals("Mumbai", SharedPreferenceConnector.readString(app, "currentCityName", null));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
