package com.ralrobex.core;

import java.util.List;

/**
 * The email getters fall back to the installation id instead of returning null when no account or
 * profile email exists.
 */
public interface UserInfo {
  /**
   * Returns the built-in account email address or if this is not the case, will
   * fall back to the installation id.
   */
  String getEmail();

  /**
   * Returns the email addresses of the Google accounts on the device.  The first one
   * is remembered as the account email.
   */
  List<String> getAccounts();

  /**
   * Returns the legacy device id as outlined by
   * {@link android.telephony.TelephonyManager#getDeviceId()}
   */
  String getDeviceId();

  /**
   * Returns the profile email address or if not set, returns the installation id
   */
  String getProfileEmail();
}
