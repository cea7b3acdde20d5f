package com.ralrobex.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import javax.inject.Inject;

public class AndroidDeviceInfo implements DeviceInfo {
  private Context context;

  @Inject public AndroidDeviceInfo(Context context) {
    this.context = context;
  }

  @Override public int getContextHash() {
    // Identity-based unless the Context overrides hashCode, so it changes across Context instances
    // and processes.
    return context.hashCode();
  }

  @Override public long getTimestamp() {
    return System.currentTimeMillis();
  }

  @Override public String getBuildInfo() {
    // Joined with "|". getRadioVersion may return null, which appears as "null" in the string.
    return Build.FINGERPRINT + "|" + Build.getRadioVersion();
  }

  /**
   * Returns the version name and version code of the installed package.
   */
  @Override public String getAppVersion() {
    String ret = "";
    try {
      PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // The result is versionName|versionCode, for example "2.1|45". A failed lookup gives
      // "VERSION NAME MISSING!|-1", and a null versionName appears as "null".
      ret += pinfo.versionName;
      ret += "|";
      ret += pinfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      ret += "VERSION NAME MISSING!";
      ret += "|";
      ret += -1;
    }
    return ret;
  }

  /**
   * Returns the version of android, eg: 5.0.1 and the api level, eg: 21.
   */
  @Override public String getOsVersion() {
    return Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
  }

  /**
   * Returns details about the actual device being used, eg: samsung, Galaxy S5
   */
  @Override public String getDeviceModel() {
    return Build.PRODUCT + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL;
  }
}
