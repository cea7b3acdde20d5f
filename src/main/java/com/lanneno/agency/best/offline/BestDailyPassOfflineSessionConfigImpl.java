/*
 * Stores and reads the daily pass's offline usage count in SecurePrefs under its own key. It
 * allows at most five offline uses and starts from zero when no value is stored.
 */
package com.lanneno.agency.best.offline;

import android.content.Context;

import com.lanneno.paymentflow.SecurePrefs;

public class BestDailyPassOfflineSessionConfigImpl implements IBestPassOfflineSessionConfig {

    private static final String KEY_OFFLINE_USAGE_COUNT_DAILY_PASS = "offline_usage_count_daily_pass";
    /**
     * The manager tests count < 5, so stored counts 0 to 4 permit offline use.
     */
    private static final int OFFLINE_USAGE_MAX_COUNT_DAILY_PASS = 5;

    private static final int OFFLINE_USAGE_DEFAULT_COUNT_DAILY_PASS = 0;

    @Override
    public void storeOfflineUsageCount(Context context, int count) {
        // Reads and writes both go through getSharePreferenceKey, so the key is defined in one
        // place, and both use the application context.
        SecurePrefs.putInt(context.getApplicationContext(), getSharePreferenceKey(), count);
    }

    @Override
    public int getOfflineUsageCount(Context context) {
        return SecurePrefs.getInt(context.getApplicationContext(), getSharePreferenceKey(), getOfflineUsageDefaultCount());
    }

    @Override
    public String getSharePreferenceKey() {
        return KEY_OFFLINE_USAGE_COUNT_DAILY_PASS;
    }

    @Override
    public int getOfflineUsageMaxCount() {
        return OFFLINE_USAGE_MAX_COUNT_DAILY_PASS;
    }

    @Override
    public int getOfflineUsageDefaultCount() {
        return OFFLINE_USAGE_DEFAULT_COUNT_DAILY_PASS;
    }
}
