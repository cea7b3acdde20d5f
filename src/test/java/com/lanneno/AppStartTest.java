package com.lanneno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start opens the app as Android does (its Application, then the launcher), shows its text and saves it. */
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
}
