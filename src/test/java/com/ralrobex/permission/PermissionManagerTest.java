/*
 * Drives PermissionManager on a Robolectric activity while a recording analytics client sits in
 * the static ConnectionData.analyticsClient field, which the before and after hooks save and
 * restore. The test requests location, checks the system request (code 11, fine location) and that
 * one event was tracked, then grants through the shadow and the result callback. A second request
 * must then report a grant at once, with no new system request.
 */
package com.ralrobex.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.ConnectionData;
import com.ralrobex.logger.analytics.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A missing permission is asked of the system and reported once granted; a held one is reported at once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Holds the app's own client, so the static field, which every test in the process shares, is
     * put back after this test replaces it.
     */
    private AnalyticsClient appsClient;

    @Before
    public void keepAppsAnalyticsClient() {
        // This runs before the test assigns its recorder, so the app's client is what gets saved
        // and later restored.
        appsClient = ConnectionData.analyticsClient;
    }

    @After
    public void restoreAppsAnalyticsClient() {
        ConnectionData.analyticsClient = appsClient;
    }

    @Test
    public void aMissingPermissionIsRequestedAndAHeldOneIsReportedAtOnce() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each decision is tracked through the app's analytics client.
        final List<Event<?>> tracked = new ArrayList<>();
        // The recorder only collects trackEvent calls. logEvent does nothing and both sequence
        // numbers are 0.
        ConnectionData.analyticsClient = new AnalyticsClient() {
            @Override public void logEvent(String action, String eventName, String label, HashMap<String, Object> attributes) {
            }
            @Override public void trackEvent(Event<?> event, android.content.Context context) {
                tracked.add(event);
            }
            @Override public int getAppSequence() {
                return 0;
            }
            @Override public int getSdkSequence() {
                return 0;
            }
        };
        // Outcomes are kept in call order as "granted X" or "declined X", so the checks below can
        // read them by index.
        final List<String> outcomes = new ArrayList<>();
        PermissionCallbacks.PermissionCallback callback = new PermissionCallbacks.PermissionCallback() {
            @Override public void onPermissionGranted(Permission permission) {
                outcomes.add("granted " + permission);
            }
            @Override public void onPermissionDeclined(Permission permission) {
                outcomes.add("declined " + permission);
            }
        };
        PermissionManager manager = PermissionManager.create(host, callback).setAutoRequest(false);

        manager.request(Permission.LOCATION);
        // The shadow remembers the last permission request the activity made. Its code and
        // permissions are checked here and passed back into the result call.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // While the system dialog is pending nothing is reported, but one event has already been
        // tracked.
        assertEquals(0, outcomes.size());
        assertEquals(1, tracked.size());

        // Granting on the shadow application makes the permission held for later checks. The
        // result call then delivers the dialog's answer under the same code 11.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager.onRequestPermissionsResult(11, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted " + Permission.LOCATION, outcomes.get(0));

        manager.request(Permission.LOCATION);
        // The same request object means the second request never reached the system: the
        // permission was already held.
        assertSame(asked, shadowOf(host).getLastRequestedPermission());
        assertEquals(2, outcomes.size());
        assertEquals("granted " + Permission.LOCATION, outcomes.get(1));
        // The tracked count goes from 1 to 3 across the grant result and the second request.
        assertEquals(3, tracked.size());
    }
}
