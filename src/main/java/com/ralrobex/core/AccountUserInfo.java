/*
 * Supplies user identity values from device sources: Google account names that look like email
 * addresses, the telephony device id, and a profile email from shared preferences. When no email
 * is found, it falls back to the installation id. getAccounts caches the first matching account,
 * and getEmail relies on that.
 */
package com.ralrobex.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.ralrobex.installation.InstallationId;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class AccountUserInfo implements UserInfo {
  private Context context;
  private InstallationId fallback;
  private String accountEmail, profileEmail;

  @Inject public AccountUserInfo(Context context, InstallationId fallback) {
    this.context = context;
    this.fallback = fallback;
  }

  @Override public String getEmail() {
    // When nothing is cached, getAccounts runs first. If it finds any address, it has already
    // stored the first one in accountEmail before the middle branch reads it; with no match the
    // installation id is returned.
    return accountEmail != null ? accountEmail : getAccounts().size() > 0 ? accountEmail
        : fallback.getInstallationId();
  }

  @Override public List<String> getAccounts() {
    List<String> result = new ArrayList<>();
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    AccountManager am = AccountManager.get(context);
    Account[] accounts = am.getAccountsByType("com.google");
    if (accounts != null) {
      for (Account account : accounts) {
        // Only accounts of type com.google whose name fully matches the platform email pattern are
        // kept.
        if (account != null && emailPattern.matcher(account.name).matches()) {
          result.add(account.name);
        }
      }
      // Storing the first match lets later getEmail calls skip the account lookup.
      if (result.size() > 0) this.accountEmail = result.get(0);
    }
    return result;
  }

  @Override public String getDeviceId() {
    String id = null;
    try {
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      id = telephonyManager.getDeviceId();
    } catch (Exception e) { // Ignored; null is returned when the id is unavailable
    }
    return id;
  }

  @Override public String getProfileEmail() {
    // Only a non-null stored value is kept; while none is saved, the preferences are read again on
    // every call.
    this.profileEmail = this.profileEmail != null ? profileEmail : context.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE)
        .getString("profile_email", null);
    return profileEmail != null ? profileEmail :fallback.getInstallationId();
  }
}
