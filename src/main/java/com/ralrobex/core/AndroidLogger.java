/*
 * Logger implementation that forwards debug and error messages, with the throwable, to Android's
 * Log class.
 */
package com.ralrobex.core;

import android.util.Log;

import javax.inject.Inject;

public class AndroidLogger implements Logger {
  @Inject public AndroidLogger() {
  }

  @Override public void debug(String tag, String message) {
    Log.d(tag, message);
  }

  @Override public void error(String tag, String error, Throwable t) {
    Log.e(tag, error, t);
  }
}
