/*
 * Holds Build values captured when the class loads, and looks up a contact email from the device's
 * accounts.
 */
package com.lanneno.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Pattern;

public final class DeviceInfo {

  private static String codeName = Build.VERSION.CODENAME;

  private static String incrementalVersion = Build.VERSION.INCREMENTAL;

  private static String releaseVersion = Build.VERSION.RELEASE;

  private static String sdkVersion = Build.VERSION.SDK;

  private static int sdkInt = Build.VERSION.SDK_INT;

  private static String osName = "Android";

  private static String model = Build.MODEL;

  private static String product = Build.PRODUCT;

  private static String manufacturer = Build.MANUFACTURER;

  private static String brand = Build.BRAND;

  private static String device = Build.DEVICE;

  public static String getContactEmail(Context context) {
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    AccountManager am = AccountManager.get(context);
    // Only accounts of type "com.google" are considered, and only the first one returned is
    // checked.
    Account[] accounts = am.getAccountsByType("com.google");
    Account account = accounts != null && accounts.length > 0 ? accounts[0] : null;
    // An account name that is not email-shaped yields "" rather than falling back to a later
    // account; the log line below records only whether an email was found, not the address.
    String email = account != null && emailPattern.matcher(account.name).matches() ? account.name : "";
    Log.i("DeviceManager", "Contact email found: " + !email.isEmpty());
    return email;
  }

}
