package com.google.android.gms.safetynet;

import android.content.Context;

/**
 * Stand-in for Play services' SafetyNet entry point. The served play-services-safetynet 17 builds
 * its client on AndroidX, which this support-library app does not carry (getClient fails with
 * NoClassDefFoundError), so it hands out the stand-in client instead.
 */
public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
