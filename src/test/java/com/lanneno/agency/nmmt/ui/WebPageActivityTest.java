package com.lanneno.agency.nmmt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garrerel.internal.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen: an offers link loads the current city's offers page, and back from it goes home. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    @Test
    public void anOffersLinkLoadsTheCityOffersAndBackGoesHome() {
        SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "currentCityName", "Pune");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("commuteapp://offers"))
                .setClass(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        assertEquals(activity.getString(R.string.OFFERS_URL) + "Pune", shadowOf(web).getLastLoadedUrl());

        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
