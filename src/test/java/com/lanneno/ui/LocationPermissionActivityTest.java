/*
 * Checks both exits of the location permission screen: pressing skip finishes it with
 * RESULT_CANCELED, and pressing allow finishes it with RESULT_OK once the app already holds fine
 * location.
 */
package com.lanneno.ui;

import android.Manifest;
import android.app.Activity;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionActivityTest {

    @Test
    public void skipCancelsAndAGrantedPermissionReturnsOk() {
        LocationPermissionActivity skipped = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        skipped.findViewById(R.id.btnSkip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped).getResultCode());

        // The grant is made on the shadow application only after the skip case, so the first
        // screen runs without the permission and the second screen is built with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPermissionActivity allowed = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        allowed.findViewById(R.id.btnAllowAccess).performClick();
        assertTrue(allowed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(allowed).getResultCode());
    }
}
