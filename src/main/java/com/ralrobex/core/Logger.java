/*
 * Declares debug and error methods, the latter carrying a throwable.
 */
package com.ralrobex.core;

/**
 * Simple logging abstraction.
 */
public interface Logger {

  void debug(String tag, String message);

  void error(String tag, String error, Throwable t);

}
