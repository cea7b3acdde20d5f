package com.clevertap.android.sdk;

import android.app.Application;

/** Stand-in for CleverTap's ActivityLifecycleCallback (analytics SDK, not served here): nothing to track. */
public class ActivityLifecycleCallback {

    public static synchronized void register(Application application) {
    }
}
