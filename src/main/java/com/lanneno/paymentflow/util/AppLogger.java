/*
 * Writes messages to logcat at a level picked by an integer code. Both public methods ignore calls
 * with a null context, store the context in appContext, and pass on to printLog. printLog checks
 * isLoggable, which returns true for any context, so every call with a non-null context reaches
 * logcat.
 */
package com.lanneno.paymentflow.util;

import android.content.Context;
import android.util.Log;

/**
 * Responsible for enabling logging and writing logs to logcat.
 */
public final class AppLogger {

    private static Context appContext = null;

    public static boolean isLoggable(Context context) {
        return true;
    }

    public static void logVerbose(Context context, String msg) {
        if (context != null) {
            appContext = context;
            // The tag is the canonical name of the context's class.
            printLog(0, context.getClass().getCanonicalName(), msg);
        }
    }

    public static void log(Context context, String tag, String msg, int level) {
        if (context != null) {
            appContext = context;
            // log lets callers choose both tag and level, for example level 4 for info as
            // MyWalletFragment uses.
            printLog(level, tag, msg);
        }
    }

    // Levels: 0 verbose, 1 debug, 2 warn, 3 error, 4 info; anything else is logged as verbose.
    private static void printLog(int logLevel, String tag, String msg) {
        if (isLoggable(appContext)) {
            switch (logLevel) {
                case 3:
                    Log.e(tag, msg);
                    break;
                case 1:
                    Log.d(tag, msg);
                    break;
                case 4:
                    Log.i(tag, msg);
                    break;
                case 0:
                    Log.v(tag, msg);
                    break;
                case 2:
                    Log.w(tag, msg);
                    break;
                default:
                    Log.v(tag, msg);
                    break;
            }
        }
    }
}
