package com.garrerel.utility;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garrerel.core.TRF_LATLNG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Stop and place names are shown with each word capitalised, and walking distances come from the
 * two points' coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {

    @Test
    public void capitalisesEachWord() {
        assertEquals("Andheri East (W) Station", Utility.capitalizeString("andheri east (w) station"));
        assertEquals("Cst-Fort", Utility.capitalizeString("cst-fort"));
        assertEquals("", Utility.capitalizeString(""));
    }

    @Test
    public void distanceBetweenPointsIsInMetres() {
        // One hundredth of a degree of latitude is about 1.1 km.
        float metres = Utility.getDistanceByLatLngs(new TRF_LATLNG(19.00, 72.80), new TRF_LATLNG(19.01, 72.80));
        assertEquals(1106f, metres, 5f);
    }
}
