/*
 * Checks the preference flags written by the install-referrer and package-replaced receivers. Each
 * is reached through a broadcast scoped to the package and runs when the main looper is idled. The
 * upgrade test first sets both mode pop-up flags to true, so that their reset to false can be
 * seen.
 */
package com.lanneno.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiversTest {

    @Test
    public void installReferrerMarksAnInstall() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "utm_source=test"));
        ShadowLooper.idleMainLooper();

        // The read defaults to false, so true can only mean the referrer receiver wrote the flag.
        assertTrue(SharedPreferenceConnector.readBoolean(app, "isInstallEvent", false));
    }

    @Test
    public void upgradeHidesDisclaimerAndShowsModePopUpsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceConnector.writeBoolean(app, PrefKeys.busPopUpShownKey, true);
        SharedPreferenceConnector.writeBoolean(app, PrefKeys.otherModesPopUpShownKey, true);

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertTrue(SharedPreferenceConnector.readBoolean(app, PrefKeys.disclaimerShownKey, false));
        assertTrue(SharedPreferenceConnector.readBoolean(app, PrefKeys.trainTimeTableUpdatePopUpShownKey, false));
        // With true as the default here, a false result can only come from the receiver clearing
        // the flag.
        assertFalse(SharedPreferenceConnector.readBoolean(app, PrefKeys.busPopUpShownKey, true));
        assertFalse(SharedPreferenceConnector.readBoolean(app, PrefKeys.otherModesPopUpShownKey, true));
        assertTrue(SharedPreferenceConnector.readBoolean(app, PrefKeys.appUpdatedKey, false));
        // An upgrade must not count as an install, so the install flag stays false.
        assertFalse(SharedPreferenceConnector.readBoolean(app, "isInstallEvent", false));
    }
}
