/*
 * Checks that the map's info window adapter matches a marker to a stop by the marker's title
 * against the stop's custom id. A match returns a view; a title that matches no stop returns null,
 * which the Maps API treats as a request for its default window.
 */
package com.lanneno.adapter;

import android.app.Activity;

import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.model.Marker;
import com.lanneno.model.Stops;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The nearby map's marker windows: a stop's marker shows that stop, any other marker the default window. */
@RunWith(RobolectricTestRunner.class)
public class MapInfoWindowAdapterTest {

    /**
     * Builds a real Marker around a dynamic proxy of its delegate interface; the proxy answers
     * getTitle with the given title and every other call with null.
     */
    private static Marker marker(final String title) {
        zzt delegate = (zzt) Proxy.newProxyInstance(zzt.class.getClassLoader(), new Class<?>[]{zzt.class},
                (proxy, method, args) -> "getTitle".equals(method.getName()) ? title : null);
        return new Marker(delegate);
    }

    @Test
    public void markerOfNoListedStopGetsTheDefaultWindowNotThePreviousStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Stops dadar = new Stops();
        dadar.setCustomid("S1");
        dadar.setName("Dadar");
        dadar.setTravelTime("4 min");
        MapInfoWindowAdapter adapter = new MapInfoWindowAdapter(activity, Arrays.asList(dadar), "19.0,72.8");

        assertNotNull(adapter.getInfoWindow(marker("S1")));
        // Asked right after the S1 match, so a null here shows an unknown title does not reuse the
        // previously matched stop.
        assertNull(adapter.getInfoWindow(marker("S9")));
    }
}
