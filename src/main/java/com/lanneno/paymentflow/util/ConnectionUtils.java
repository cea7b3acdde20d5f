package com.lanneno.paymentflow.util;

import android.content.Context;
import android.provider.Settings;

import com.garrerel.utility.Utils;

/**
 * The mobile connection as the analytics events report it: whether mobile data is switched on, and
 * the kind of network in use.
 */
public class ConnectionUtils {

    /** Whether the mobile data switch is on; throws when the device does not report it. */
    public static boolean isMobileDataEnabled(Context context) throws Settings.SettingNotFoundException {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data") == 1;
    }

    /** "WIFI", "2G", "3G", "4G", or "No Connection", as {@link Utils#getNetworkClass} tells it. */
    public static String getNetworkType(Context context) {
        return Utils.getNetworkClass(context);
    }
}
