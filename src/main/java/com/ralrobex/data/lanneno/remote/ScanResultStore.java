/*
 * Persists the latest Wi-Fi scan result as a serialized string in a named preferences group. Store
 * turns the result into text, and Preferences writes it under one fixed key using the application
 * context.
 */
package com.ralrobex.data.lanneno.remote;

import android.content.Context;

import com.ralrobex.util.storage.Preferences;
import com.ralrobex.util.storage.Store;
import com.ralrobex.wifi.model.ScanResult2;

import javax.inject.Inject;

public class ScanResultStore implements ScanResultSink {

    private final Context context;

    private final Store store;

    private final Preferences preferences;

    @Inject
    public ScanResultStore(Context context, Store store, Preferences preferences) {
        if (context == null || store == null || preferences == null) {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        this.context = context.getApplicationContext();
        this.store = store;
        this.preferences = preferences;
    }

    /**
     * Writes to the same key each time, so only the most recent result is kept.
     */
    @Override
    public void save(ScanResult2 results) {
        String serialized = this.store.serialize(results, ScanResult2.class);
        preferences.putString(context, prefName, prefKey, serialized);
    }

    @Override
    public void reset() {

    }

    /**
     * The group name and the key are fixed, so every ScanResultStore instance reads and writes the
     * same slot.
     */
    private static String prefName = "com.lanneno.smart_scan_result";
    private static String prefKey = "smart_scan_result";
}
