/*
 * Before each test, puts the app on a connected Wi-Fi network. The test then clicks subscribe on
 * one MetroTeaserActivity and opens a second, separate one. The two activities share only
 * process-wide state, so the second one's already-subscribed view shows whether the first click
 * was kept.
 */
package com.lanneno.agency.metro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lanneno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The metro teaser: subscribing shows the success panel, and the next visit shows the already-subscribed notice. */
@RunWith(RobolectricTestRunner.class)
public class MetroTeaserActivityTest {

    @Before
    public void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // ShadowNetworkInfo.newInstance builds a connected Wi-Fi NetworkInfo. Its type name is set
        // afterwards by reflection because none of the factory's arguments carries it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // From here on, the shadow ConnectivityManager reports this network as the active one for
        // every call in the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    @Test
    public void subscribingIsRememberedForTheNextVisit() {
        MetroTeaserActivity first = Robolectric.buildActivity(MetroTeaserActivity.class).setup().get();
        first.findViewById(R.id.btn_convert).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlSubscribedSuccess).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rlSubscribe).getVisibility());

        MetroTeaserActivity again = Robolectric.buildActivity(MetroTeaserActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.llAlreadySubscribed).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_convert).getVisibility());
    }
}
