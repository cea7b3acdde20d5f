package com.lanneno.paymentflow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private store of pass and token state (issued bookings, pass ids, balances, offline-use
 * counts), apart from the app's other preferences so that signing out can clear it on its own.
 * The static helpers use the app's store, "APP_NAME".
 */
public class SecurePrefs {

    public static final String DEFAULT_STORE = "APP_NAME";

    private final SharedPreferences preferences;

    private SecurePrefs(Context context, String name) {
        preferences = context.getSharedPreferences(name + "_secure", Context.MODE_PRIVATE);
    }

    public static SecurePrefs getInstance(Context context, String name) {
        return new SecurePrefs(context, name);
    }

    /** Removes every value of this store; true when the removal was written. */
    public boolean clearAll() {
        return preferences.edit().clear().commit();
    }

    private static SharedPreferences store(Context context) {
        return getInstance(context, DEFAULT_STORE).preferences;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return store(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        store(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return store(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        store(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return store(context).getInt(key, defValue);
    }

    /** Doubles are kept as their bits, so no precision is lost. */
    public static void putDouble(Context context, String key, double value) {
        store(context).edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public static double getDouble(Context context, String key, double defValue) {
        SharedPreferences prefs = store(context);
        return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : defValue;
    }
}
