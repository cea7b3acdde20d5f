/*
 * Runs the location service under Robolectric with a simulated network provider. Location readings
 * reach a callback set on LocationReporter while the service runs, and stop reaching it once the
 * service is destroyed. A second test checks that reporting a reading when no callback has been
 * assigned is refused with an exception.
 */
package com.ralrobex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Each reading is stamped with the current time and comes from the network provider, the only
     * provider the test enables.
     */
    private Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void networkFixesReachTheReporterUntilTheServiceStops() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        List<Coordinates> reported = new ArrayList<>();
        LocationReporter reporter = new LocationReporter(app);
        // Reports are collected in a list through the reporter's callback field.
        reporter.callback = reported::add;

        // startCommand(0, 1) delivers one start with no flags and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(manager).simulateLocation(fix(19.07, 72.87));
        // Runs the work the simulated reading posted to the main looper before the reports are
        // counted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, reported.size());
        assertEquals(19.07, reported.get(0).latitude, 1e-9);
        assertEquals(72.87, reported.get(0).longitude, 1e-9);

        // Once the service is destroyed, a new reading must not reach the callback, so the count
        // stays at 1.
        service.destroy();
        shadowOf(manager).simulateLocation(fix(18.5, 73.8));
        ShadowLooper.idleMainLooper();
        assertEquals(1, reported.size());
    }

    @Test
    public void aFixWithoutACallbackIsRefused() {
        new LocationReporter(RuntimeEnvironment.getApplication());
        // reportLocation is static, and the fresh reporter has had no callback assigned.
        assertThrows(IllegalArgumentException.class, () -> LocationReporter.reportLocation(fix(1, 2)));
    }
}
