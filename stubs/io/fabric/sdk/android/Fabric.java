package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (crash-reporting SDK host, not served here): with() only records the kits
 * started; nothing is sent anywhere.
 */
public class Fabric {

    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... started) {
        kits = started;
    }

    public static boolean isInitialized() {
        return kits.length > 0;
    }
}
