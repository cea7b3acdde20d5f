/*
 * Round-trips typed values through the SecurePrefs static helpers and checks that an unwritten key
 * returns the caller's default. It also shows that SecurePrefs and SharedPreferenceConnector use
 * separate stores. Clearing the default SecurePrefs store leaves the ticketing key in place, and
 * only clearSharedPref removes it.
 */
package com.lanneno.paymentflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pass and token state lives in its own store: values read back exactly as written, and signing
 * out clears that store and the ticketing store without touching each other's keys before then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurePrefsTest {

    /**
     * Robolectric resets app data between tests, so the second test does not see the first test's
     * writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesReadBackAsWritten() {
        SecurePrefs.putDouble(context, "METRO_SVPASS_BALANCE", 123.45);
        SecurePrefs.putString(context, "M_PASS_EXPIRY", "2026-12-31");
        SecurePrefs.putBoolean(context, "M_PASS_VALIDATE_STATUS", true);
        SecurePrefs.putInt(context, "BEST_OFFLINE_COUNT", 3);

        // A delta of 0 means the double must come back exactly, not just close.
        assertEquals(123.45, SecurePrefs.getDouble(context, "METRO_SVPASS_BALANCE", 0d), 0d);
        // The MONORAIL key was never written, so the given default of 7.5 comes back.
        assertEquals(7.5, SecurePrefs.getDouble(context, "MONORAIL_SVPASS_BALANCE", 7.5), 0d);
        assertEquals("2026-12-31", SecurePrefs.getString(context, "M_PASS_EXPIRY", ""));
        assertTrue(SecurePrefs.getBoolean(context, "M_PASS_VALIDATE_STATUS", false));
        assertEquals(3, SecurePrefs.getInt(context, "BEST_OFFLINE_COUNT", 0));
    }

    @Test
    public void clearingOneStoreLeavesTheOtherUntilItIsClearedToo() {
        SecurePrefs.putString(context, "METRO_PASS_ID", "P-1");
        SharedPreferenceConnector.writeString(context, "last_ticket_details", "{}");

        assertTrue(SecurePrefs.getInstance(context, SecurePrefs.DEFAULT_STORE).clearAll());
        // A null default comes back, so the key is gone rather than set to an empty value.
        assertEquals(null, SecurePrefs.getString(context, "METRO_PASS_ID", null));
        assertEquals("{}", SharedPreferenceConnector.readString(context, "last_ticket_details", null));

        assertTrue(SharedPreferenceConnector.clearSharedPref(context));
        // contains is used instead of readString, so a returned default cannot hide a key that is
        // still present.
        assertFalse(SharedPreferenceConnector.getPreferences(context).contains("last_ticket_details"));
    }
}
