/*
 * Starts the traffic map activity and presses two of its buttons. The floating action button must
 * start ComposeReport for a result with request code 51. With both the GPS and network providers
 * switched off on the shadow LocationManager, the GPS button must add a fragment that is found by
 * tag once the main looper has run.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The traffic map opens (its map never ready here): compose opens the report screen; with GPS off, the GPS dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class TRFMapActivityTest {

    @Test
    public void composeOpensTheReportScreenAndGpsOffAsksForGps() {
        TRFMapActivity map = Robolectric.buildActivity(TRFMapActivity.class).setup().get();

        // The shadow records the started intent and request code instead of launching the
        // activity, so both can be read back.
        map.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult compose = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(ComposeReport.class.getName(), compose.intent.getComponent().getClassName());
        assertEquals(51, compose.requestCode);

        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so no location source is enabled when the GPS button is pressed.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        map.findViewById(R.id.imgGPSMove).performClick();
        // Fragment transactions are committed on the main looper, so it is idled before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map.getSupportFragmentManager().findFragmentByTag(""));
    }
}
