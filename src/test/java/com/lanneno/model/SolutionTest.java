/*
 * Writes a favourite Solution into a Parcel and rebuilds it through CREATOR, checking that the id,
 * the nested City's name and both points come back.
 */
package com.lanneno.model;

import android.os.Parcel;

import com.ralrobex.lanneno.planner.model.l2.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A saved favourite plan passed to another screen in an intent. */
@RunWith(RobolectricTestRunner.class)
public class SolutionTest {

    @Test
    public void savedFavouriteKeepsItsIdCityAndPointsThroughAParcel() {
        City mumbai = new City();
        mumbai.setId("1");
        mumbai.setName("Mumbai");
        Solution saved = new Solution();
        saved.setId_d(7);
        saved.setCity(mumbai);
        saved.setFrom_point("Home");
        saved.setTo_point("Dadar");

        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end, where
        // createFromParcel would find nothing to read.
        parcel.setDataPosition(0);
        Solution copy = Solution.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(7, copy.getId_d());
        // The city is a nested object, so this shows Solution writes and reads the City as well as
        // its flat fields.
        assertEquals("Mumbai", copy.getCity().getName());
        assertEquals("Home", copy.getFrom_point());
        assertEquals("Dadar", copy.getTo_point());
    }
}
