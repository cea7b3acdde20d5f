package com.lanneno.agency.nmmt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrerel.internal.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.ui.HomeActivity;

import java.util.Collections;
import java.util.Map;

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
        // This test writes through the garrerel SharedPreferenceConnector, not the NMMT one. The
        // expected URL is OFFERS_URL followed directly by the city name, with no separator.
        SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "currentCityName", "Pune");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("commuteapp://offers"))
                .setClass(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        // The shadow WebView records the URL passed to loadUrl, so nothing is fetched.
        assertEquals(activity.getString(R.string.OFFERS_URL) + "Pune", shadowOf(web).getLastLoadedUrl());

        // Back from this screen is expected to start HomeActivity rather than only close.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingImageKeepsThePageShown() {
        SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "currentCityName", "Pune");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("commuteapp://offers"))
                .setClass(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // The shadow records the client the activity set on its WebView, so its callbacks can be
        // called directly.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page is reported as started and finished before the error, so the error arrives for
        // a page that has already loaded.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        // One image of the loaded page is missing; the page itself is there.
        final Uri image = Uri.parse(activity.getString(R.string.OFFERS_URL) + "banner.png");
        // The error argument is null, so the screen's handling must not need the error details for
        // a sub-resource failure.
        client.onReceivedError(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return image; }
            // A false isForMainFrame is what marks this failure as an image on the page rather
            // than the page itself.
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);

        assertEquals(View.VISIBLE, web.getVisibility());
        // Under this failure the no-internet panel must stay hidden and the web view visible.
        assertEquals(View.GONE, activity.findViewById(R.id.llNoInternet).getVisibility());
    }
}
