/*
 * Keeps a once-per-day cache of BSSID and SSID pairs in a named preferences group, using the
 * application context. Callers check isExpired, then clear and updateDate when the stored day no
 * longer matches today, and read or write entries with getEntry and saveEntry in between. Every
 * entry shares the group with the "date" key.
 */
package com.ralrobex.data.lanneno.remote;

import android.content.Context;

import com.ralrobex.util.storage.Preferences;
import com.ralrobex.wifi.profile.BssidEntry;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class BssidSsidCache {

    private final Context context;
    private final Preferences preferences;

    @Inject
    BssidSsidCache(Context context, Preferences preferences) {
        if (context == null || preferences == null) {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        this.context = context.getApplicationContext();
        this.preferences = preferences;
    }

    /**
     * Formats today with the default locale and time zone, so the cache lapses as soon as the
     * calendar day changes. It also reports expired when no date has been stored yet.
     */
    public boolean isExpired() {
        String dateString = preferences.getString(context, prefName, "date");
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM_dd_yyyy");
        String currentDate = dateFormat.format(calendar.getTime());
        return dateString == null || !dateString.equals(currentDate);
    }

    public void clear() {
        preferences.clear(context, prefName);
    }

    /**
     * Uses the same pattern as isExpired; if the two patterns differ, the cache will look expired
     * on every check.
     */
    public void updateDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM_dd_yyyy");
        String dateString = dateFormat.format(calendar.getTime());
        preferences.putString(context, prefName, "date", dateString);
    }

    /**
     * The key joins bssid and ssid with an underscore, so a pair whose parts contain underscores
     * can collide with another pair.
     */
    public void saveEntry(BssidEntry entry) {
        preferences.putString(context, prefName, entry.bssid + "_" + entry.ssid, entry.value);
    }

    /**
     * Always returns a new BssidEntry, even when nothing is stored under the key; the value is
     * whatever the preferences lookup gives for a missing key.
     */
    public BssidEntry getEntry(String bssid, String ssid) {
        String key = bssid + "_" + ssid;
        String bssid_custom = preferences.getString(context, prefName, key);
        return new BssidEntry(bssid, ssid, bssid_custom);
    }

    /**
     * Both the entries and the "date" key live under this one group name, so clear removes them
     * together.
     */
    private static String prefName = "com.lanneno.bssid_ssid_cache";

}
