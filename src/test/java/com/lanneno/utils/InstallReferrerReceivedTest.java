/*
 * Sends an INSTALL_REFERRER broadcast to the app's own package and reads back what the receiver
 * stored. The raw referrer goes under utm_referrer and each decoded utm value under its own key in
 * SharedPrefs. The decoded whole string goes under PrefKeys.referrerUrlKey through
 * SharedPreferenceConnector.
 */
package com.lanneno.utils;

import android.app.Application;
import android.content.Intent;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The install referrer is kept whole and decoded, with each utm value stored on its own. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceivedTest {

    @Test
    public void theReferrerAndItsUtmValuesAreStored() {
        Application app = RuntimeEnvironment.getApplication();
        // "%20" must decode to a space in utm_source, and utm_term's value "a=b" holds a second
        // '=', the case checked below.
        String referrer = "utm_source=play%20store&utm_medium=cpc&utm_campaign=InviteAndEarnIncent&utm_term=a=b";
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        // The broadcast is delivered on the main looper, so it is drained before anything is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(referrer, SharedPrefs.getString(app, "utm_referrer", null));
        assertEquals("play store", SharedPrefs.getString(app, "utm_source", null));
        assertEquals("cpc", SharedPrefs.getString(app, "utm_medium", null));
        assertEquals("InviteAndEarnIncent", SharedPrefs.getString(app, "utm_campaign", null));
        // A value holding '=' is not a utm value.
        assertNull(SharedPrefs.getString(app, "utm_term", null));
        // The decoded whole string keeps "utm_term=a=b" even though that value was not stored on
        // its own.
        assertEquals("utm_source=play store&utm_medium=cpc&utm_campaign=InviteAndEarnIncent&utm_term=a=b",
                SharedPreferenceConnector.readString(app, PrefKeys.referrerUrlKey, null));
    }
}
