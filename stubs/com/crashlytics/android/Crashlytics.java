package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (crash reporting, not served here): the calls the app makes, written to
 * the Android log instead of a crash-reporting service.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logged exception", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier set");
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email set");
    }
}
