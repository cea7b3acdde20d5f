package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.utils.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's travel tab routes each tile to its screen; traffic opens once location is allowed. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static String opened(HomeActivity home, int tile) {
        home.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theTravelTilesOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(SplashScreenActivity.class).create().get().unzipMetadata();
        SharedPreferenceConnector.writeString(app, "currentCityName", "Delhi");
        SharedPreferenceConnector.writeString(app, "currentCityId", "2");

        Intent intent = new Intent(app, HomeActivity.class).putExtra("LandingType", Enums.LandingType.PLAN_ROUTE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();

        assertEquals(TimetableActivity.class.getName(), opened(home, R.id.ctlTimetable));
        assertEquals(NearbyStopsActivity.class.getName(), opened(home, R.id.ctlNearbystops));
        assertEquals(PlannerActivityM.class.getName(), opened(home, R.id.ctlRoute));
        assertEquals(FullScreenMapActivity.class.getName(), opened(home, R.id.ctlTraffic));
    }
}
