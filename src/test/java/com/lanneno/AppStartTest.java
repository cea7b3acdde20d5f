package com.lanneno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start opens the app as Android does (its Application, then the launcher), shows its text and saves it;
 * given a position, the splash resolves the city and goes on to home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherOpensUnderTheAppsApplicationAndItsScreenIsSaved() throws Exception {
        Activity activity = AppStart.open(AppStart.launchIntent("", ""));
        assertTrue(activity.getApplication() instanceof com.lanneno.ui.LannenoApplication);
        assertNotNull(activity.getWindow().getDecorView());
        assertFalse(AppStart.visibleText(activity).isEmpty());
        File png = AppStart.savePng(activity);
        assertTrue(png.length() > 0);
    }

    @Test
    public void withAPositionTheSplashFindsTheCityAndGoesHome() throws Exception {
        AppStart.grantRequestedPermissions();
        // the location fetcher is a process-wide singleton: an earlier test's holds that test's application and fix
        java.lang.reflect.Field fetcher = com.lanneno.service.LocationFetcher.class.getDeclaredField("instance");
        fetcher.setAccessible(true);
        fetcher.set(null, null);
        AppStart.giveLocation("19.07,72.87");
        Activity activity = AppStart.open(AppStart.launchIntent("", ""));
        assertTrue(activity.getClass().getName(), activity instanceof com.lanneno.ui.HomeActivity);
        assertTrue(AppStart.visibleText(activity).contains("Buy & Recharge"));
    }
}
