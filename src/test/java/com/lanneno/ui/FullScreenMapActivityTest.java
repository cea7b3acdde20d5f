/*
 * Clicks the home map screen's controls and reads what they start. The first test checks that the
 * report button and the search bar each start a screen for result with the expected extras. The
 * second enables the GPS provider, taps the my-location button, and expects the activity to stay
 * open.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The traffic map of the home screen (FullScreenMapFragement; its map waits for Google Play
 * services, absent here): its report button and search bar open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenMapActivityTest {

    @Test
    public void theReportButtonAndSearchBarOpenTheirScreens() {
        FullScreenMapActivity activity = Robolectric.buildActivity(FullScreenMapActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult compose = shadow.getNextStartedActivityForResult();
        assertEquals(ComposeReport.class.getName(), compose.intent.getComponent().getClassName());
        // The report screen is expected to get StartTag 0; the -1 default tells a missing extra
        // apart from 0.
        assertEquals(0, compose.intent.getIntExtra("StartTag", -1));

        activity.findViewById(R.id.llSearch).performClick();
        Intent search = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SuggestionsActivity.class.getName(), search.getComponent().getClassName());
        // The area name must be an empty string, not absent; getStringExtra would return null for
        // a missing extra.
        assertEquals("", search.getStringExtra("areaName"));
    }

    @Test
    public void theMyLocationButtonBeforeTheMapHasLoadedDoesNothing() {
        FullScreenMapActivity activity = Robolectric.buildActivity(FullScreenMapActivity.class).setup().get();
        // GPS is reported enabled, so a disabled provider is not what stops the tap; the only
        // check is that the screen isn't finishing.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        activity.findViewById(R.id.imgGPSMove).performClick();

        assertFalse(activity.isFinishing());
    }
}
