/*
 * Contract for reading device, build, app and OS details plus timestamps.
 */
package com.ralrobex.core;

public interface DeviceInfo {
  int getContextHash();

  long getTimestamp();

  String getBuildInfo();

  String getAppVersion();

  String getOsVersion();

  String getDeviceModel();
}
