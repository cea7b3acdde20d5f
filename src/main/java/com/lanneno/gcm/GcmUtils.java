/*
 * Holds shared timing constants and reads the stored registration id from shared preferences under
 * "gcm_reg_id", giving an empty string when none is saved.
 */
package com.lanneno.gcm;

import android.content.Context;

import com.garrerel.common.persistance.SharedPreferenceConnector;

public class GcmUtils {
    public static String gcmTag = "GCMUtils";
    public static long timeoutMillis = 10000;
    public static long minIntervalSeconds = 15;
    public static long maxIntervalSeconds = 60 * 60;
    public static long pollIntervalSeconds = 60;
    public static String getRegistrationId(Context context) {
        return SharedPreferenceConnector.readString(context, "gcm_reg_id", "");
    }
}
