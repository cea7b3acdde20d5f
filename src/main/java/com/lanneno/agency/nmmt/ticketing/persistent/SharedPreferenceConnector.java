/*
 * Each read and write opens the private preference file named by PREF_NAME afresh, and each write
 * commits synchronously, so the value is stored by the time the writer returns. Keys are plain
 * strings, and a value is read back with the same type it was written with.
 */
package com.lanneno.agency.nmmt.ticketing.persistent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the ticketing preference file: pending tickets and payloads, sync attempt
 * counters and times, wallet balance and the agencies' onboarding flags. Signing out clears the
 * whole file with {@link #clearSharedPref}.
 */
public class SharedPreferenceConnector {

    /**
     * Changing this name points every helper at a different file, and values saved under the old
     * name are no longer read.
     */
    public static final String PREF_NAME = "TICKETTING";

    /**
     * These key names are what is stored in the file; renaming one means values saved under the
     * old key are no longer found.
     */
    public static final String CITRUS_EMAIL = "citrus_email";
    public static final String CITRUS_WALLET_BALANCE = "citrus_wallet_balance";
    public static final String NMMT_TRANSACTION_START_TIMESTAMP = "nmmt_transaction_start_timestamp";
    public static final String METRO_TEASER_VISITED = "metro_teaser_visited";
    public static final String BEST_M_TICKET_ONBOARDING_VISITED = "best_m_ticket_onboarding_visited";
    public static final String BEST_P_PASS_ONBOARDING_VISITED = "best_p_pass_onboarding_visited";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so writes made through separate getEditor calls are
     * committed one at a time rather than together.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, but its boolean result is not passed back to the caller.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int readInteger(Context context, String key, int defaultValue) {
        // The default comes back when the key is absent; reading a key that was stored as another
        // type throws ClassCastException.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String readString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    /** Removes every ticketing preference; true when the removal was written. */
    public static boolean clearSharedPref(Context context) {
        return getEditor(context).clear().commit();
    }
}
