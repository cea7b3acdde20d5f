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
 * The start opens a named screen, shows its text and saves it. (The launcher, SplashScreenActivity, is
 * the start's default once it compiles; see the README.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aNamedScreenOpensAndItsScreenIsSaved() throws Exception {
        Activity activity = AppStart.open(AppStart.launchIntent("com.lanneno.setting.ui.UserDataPolicyInfoActivity", ""));
        assertNotNull(activity.getWindow().getDecorView());
        assertFalse(AppStart.visibleText(activity).isEmpty());
        File png = AppStart.savePng(activity);
        assertTrue(png.length() > 0);
    }
}
