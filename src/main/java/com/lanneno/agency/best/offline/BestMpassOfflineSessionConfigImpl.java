/*
 * Stores and reads the M-pass offline usage count in SecurePrefs under its own key, with a limit
 * of five uses and a starting value of zero.
 */
package com.lanneno.agency.best.offline;

import android.content.Context;

import com.lanneno.paymentflow.SecurePrefs;

public class BestMpassOfflineSessionConfigImpl implements IBestPassOfflineSessionConfig {

    private static final String KEY_OFFLINE_USAGE_COUNT_MPASS = "offline_usage_count_mpass";
    /**
     * The key differs from the daily pass key, so the two passes' counts advance separately.
     */
    private static final int OFFLINE_USAGE_MAX_COUNT_MPASS = 5;

    private static final int OFFLINE_USAGE_DEFAULT_COUNT_MPASS = 0;

    @Override
    public void storeOfflineUsageCount(Context context, int count) {
        SecurePrefs.putInt(context.getApplicationContext(), getSharePreferenceKey(), count);
    }

    @Override
    public int getOfflineUsageCount(Context context) {
        return SecurePrefs.getInt(context.getApplicationContext(), getSharePreferenceKey(), getOfflineUsageDefaultCount());
    }

    @Override
    public String getSharePreferenceKey() {
        return KEY_OFFLINE_USAGE_COUNT_MPASS;
    }

    @Override
    public int getOfflineUsageMaxCount() {
        return OFFLINE_USAGE_MAX_COUNT_MPASS;
    }

    @Override
    public int getOfflineUsageDefaultCount() {
        return OFFLINE_USAGE_DEFAULT_COUNT_MPASS;
    }
}
