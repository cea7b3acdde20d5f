/*
 * Wraps a single Facebook AppEventsLogger that logs two app events with string parameters.
 * getInstance must run before either log method, because the logger is created only there, from
 * the first context passed. Later contexts are ignored.
 */
package com.lanneno.event.clevertap;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEventLogger {

  private static AppEventsLogger facebookLogger;
  private static FacebookEventLogger instance;

  public static FacebookEventLogger getInstance(Context context) {
    synchronized (FacebookEventLogger.class) {
      if (instance == null) {
        instance = new FacebookEventLogger();
        facebookLogger = AppEventsLogger.newLogger(context);
      }
    }
    return instance;
  }

  public void logTransaction(String company, String itemType) {
    final Bundle facebookAnalElements = new Bundle();
    // Parameter keys are sent exactly as written, including Comany, so reports must use the same
    // spelling.
    facebookAnalElements.putString("Comany", company);
    facebookAnalElements.putString("ItemType", itemType);
    facebookLogger.logEvent("Transaction", facebookAnalElements);
  }

  public void logProfileCreated(String platform) {
    final Bundle facebookAnalElements = new Bundle();
    facebookAnalElements.putString("status", platform);
    facebookLogger.logEvent("Profile Created", facebookAnalElements);
  }
}
