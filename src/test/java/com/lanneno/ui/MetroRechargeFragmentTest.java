package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The metro recharge page (MetroRechargeFragment), shown as a screen would show it (the tree has
 * no screen that hosts it): it opens the page it is given, lends the page the app's settings
 * through its bridge, and a page that fails to load gives way to the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class MetroRechargeFragmentTest {

    @Test
    public void opensTheGivenPageSharesSettingsWithItAndShowsTheErrorViewWhenItFails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MetroRechargeFragment fragment = new MetroRechargeFragment();
        Bundle args = new Bundle();
        args.putString("", "http://127.0.0.1:8080/metro/recharge");
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView page = (WebView) fragment.getView().findViewById(R.id.webview);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals("http://127.0.0.1:8080/metro/recharge", shadowPage.getLastLoadedUrl());

        MetroRechargeFragment.JsBridge bridge = (MetroRechargeFragment.JsBridge) shadowPage.getJavascriptInterface("AndroidJSBridge");
        bridge.set("metroCard", "1234");
        assertEquals("1234", bridge.get("metroCard"));

        shadowPage.getWebViewClient().onReceivedError(page, -2, "offline", "http://127.0.0.1:8080/metro/recharge");
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.error_layout).getVisibility());
    }
}
