/*
 * Static helpers that read device and app facts from a Context: the first Google account's email,
 * this package's version code and name, a dp-to-pixel conversion, the Android ID, and whether a
 * location provider is on. The Build and Build.VERSION values are copied into static fields once,
 * when the class loads. Each method stands alone and needs no other call first.
 */
package com.ralrobex.logger.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;


import java.util.regex.Pattern;

public final class DeviceInfo {

    private static String codename = Build.VERSION.CODENAME;

    private static String incremental = Build.VERSION.INCREMENTAL;

    private static String release = Build.VERSION.RELEASE;

    private static String sdk = Build.VERSION.SDK;

    private static int sdkInt = Build.VERSION.SDK_INT;

    private static String osName = "Android";

    private static String model = Build.MODEL;

    private static String product = Build.PRODUCT;

    private static String manufacturer = Build.MANUFACTURER;

    private static String brand = Build.BRAND;

    private static String device = Build.DEVICE;

    public static String getContactEmail(Context context) {
        String result = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Only the first account of type "com.google" is considered. Its name is returned only if
        // it matches the email pattern, and otherwise the result is "". The log records only
        // whether an address was found, not the address itself.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        Account account = accounts != null && accounts.length > 0 ? accounts[0] : null;
        if (account != null && emailPattern.matcher(account.name).matches()) {
            result = account.name;
        }
        Log.i("DeviceManager", "Contact email found: " + !result.isEmpty());
        return result;
    }


    public static int getVersionCode(Context context) {
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If this package's info cannot be found, the result is 0.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On NameNotFoundException the stack trace is printed and "" is returned.
            version = "";
        }
        return version;
    }


    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Multiplies by the density, then truncates toward zero. At density 1.5, 10 dp gives 15
        // px, while 3 dp gives 4.5 and so 4 px.
        return (int) ((float) dp * density);
    }

    public static String getAndroidId(Context context) {
        // "android_id" is the key that Settings.Secure.ANDROID_ID names.
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either the GPS or the network provider is enabled. The network provider is
        // checked only when GPS is off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


}
