package com.ralrobex.logger.account;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The device's connection state, as the analytics events and the network checks report it:
 * whether there is a network and of which kind, Wi-Fi on or off and its network name, and whether
 * the app is in front.
 */
public class WifiStatus {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" and so on for the connected network, or "NONE". */
    public static String getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getTypeName().toUpperCase() : "NONE";
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = wifiManager(context);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static boolean isWifiOn(Context context) {
        return isWifiEnabled(context);
    }

    /** The Wi-Fi radio's state: WifiManager.WIFI_STATE_DISABLED, ENABLED and so on. */
    public static int getWifiState(Context context) {
        WifiManager wifi = wifiManager(context);
        return wifi == null ? WifiManager.WIFI_STATE_UNKNOWN : wifi.getWifiState();
    }

    /** The name of the Wi-Fi network the device is on, or "" when it is on none. */
    public static String getWifiName(Context context) {
        WifiManager wifi = wifiManager(context);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid.replace("\"", "");
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
