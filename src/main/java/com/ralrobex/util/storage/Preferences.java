/*
 * Reads, writes and clears string entries in a preference file chosen by name, opening it through
 * the given Context in private mode on every call.
 */
package com.ralrobex.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in named private shared preference files.
 */
public class Preferences {

    public String getString(Context context, String prefName, String key) {
        // An absent key gives null, the default passed here.
        return prefs(context, prefName).getString(key, null);
    }

    public void putString(Context context, String prefName, String key, String value) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value.
        prefs(context, prefName).edit().putString(key, value).apply();
    }

    public void clear(Context context, String prefName) {
        prefs(context, prefName).edit().clear().apply();
    }

    private SharedPreferences prefs(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
