/*
 * Stand-in for com.crittercism.app.Crittercism (crash reporting SDK, not served).
 * Crash reporting is not rebuilt: a breadcrumb only goes to the log.
 */
package com.crittercism.app;

import android.util.Log;

public class Crittercism {

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.d("Crittercism", breadcrumb);
    }
}
