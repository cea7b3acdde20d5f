package com.lanneno.ridlrtap;

import android.util.Log;

/**
 * Log lines of the push listeners, under one tag.
 */
final class AppLogger {

    private static final String TAG = "ridlrtap";

    private AppLogger() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void log(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
