package com.lanneno.gcm;

import android.content.Context;

import com.garrerel.common.persistance.SharedPreferenceConnector;

/**
 * Keeps the push registration token under the key GcmUtils.getRegistrationId reads.
 */
public class GcmTokenStore {

    private static final String KEY_TOKEN = "gcm_reg_id";

    /**
     * Returns null when no token has been saved yet.
     */
    public static String getToken(Context context) {
        return SharedPreferenceConnector.readString(context, KEY_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        SharedPreferenceConnector.writeString(context, KEY_TOKEN, token);
    }
}
