/*
 * Builds a CityListAdapter over three cities, one not popular and two popular, and checks the flat
 * list it exposes. The list runs: a header, the popular cities in input order, a second header,
 * then the rest. Header rows are view type 1 and carry a holder with no city id, while city rows
 * carry their id. The stored current city name decides which row gets the selected mark.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.ralrobex.lanneno.planner.model.l2.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The city picker lists top cities first under their header, then the others; each city row carries its id. */
@RunWith(RobolectricTestRunner.class)
public class CityListAdapterTest {

    /**
     * Sets just the id, name and popular flag; the test passes 1 for the two top cities and 0 for
     * Pune.
     */
    private static City city(String id, String name, int popular) {
        City c = new City();
        c.setId(id);
        c.setName(name);
        c.setPopular_city(popular);
        return c;
    }

    @Test
    public void topCitiesComeFirstUnderTheirHeaderAndRowsCarryTheCityId() {
        Context context = RuntimeEnvironment.getApplication();
        // Written before the adapter is built, so it is in place when the Delhi row's view is
        // made.
        SharedPreferenceConnector.writeString(context, "currentCityName", "Delhi");
        CityListAdapter adapter = new CityListAdapter(context,
                Arrays.asList(city("3", "Pune", 0), city("1", "Mumbai", 1), city("2", "Delhi", 1)));

        // Five rows means three cities plus two headers. Mumbai stays before Delhi as in the
        // input, and Pune, first in the input, moves below both.
        assertEquals(5, adapter.getCount());
        assertEquals("TOP CITIES", adapter.getItemText(0));
        assertEquals("Mumbai", adapter.getItemText(1));
        assertEquals("Delhi", adapter.getItemText(2));
        assertEquals("OTHER MAJOR CITIES", adapter.getItemText(3));
        assertEquals("Pune", adapter.getItemText(4));
        assertEquals(1, adapter.getItemViewType(3));

        FrameLayout parent = new FrameLayout(context);
        // A null convertView makes each call build a fresh row, so each holder read through getTag
        // belongs to that position alone.
        CityListAdapter.CityViewHolder header = (CityListAdapter.CityViewHolder) adapter.getView(0, null, parent).getTag();
        assertNull(header.cityId);
        CityListAdapter.CityViewHolder delhi = (CityListAdapter.CityViewHolder) adapter.getView(2, null, parent).getTag();
        assertEquals("2", delhi.cityId);
        assertEquals("Delhi", delhi.label.getText().toString());
        // The stored city carries the selected mark.
        assertNotNull(delhi.label.getCompoundDrawables()[0]);
    }
}
