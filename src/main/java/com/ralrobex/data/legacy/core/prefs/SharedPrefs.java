/*
 * Wraps Android SharedPreferences in static helpers that all open the same private preference
 * file, so a value written under a key by one caller is seen by every caller reading that key.
 * Each put builds a fresh editor and calls apply, while clearAll commits synchronously.
 */
package com.ralrobex.data.legacy.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class SharedPrefs {

    /**
     * Every helper reaches the file through here, so changing the file name would hide all values
     * saved earlier; MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following get sees the new value but a failed disk write is not reported.
     */
    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getEditor(context).putStringSet(key, value).apply();
    }

    /**
     * Returns a new empty HashSet when the key is absent, so callers need no null check.
     */
    public static Set<String> getStringSet(Context context, String key) {
        return getPreferences(context).getStringSet(key, new HashSet<>());
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * commit blocks until the write finishes and returns whether it succeeded; it removes every
     * key in the file, both auth tokens included.
     */
    public static boolean clearAll(Context context) {
        return getPreferences(context).edit().clear().commit();
    }
}
