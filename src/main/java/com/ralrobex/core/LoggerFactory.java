package com.ralrobex.core;

import a.a.c_2;

/**
 * @see AndroidLogger
 */
public final class LoggerFactory implements c_2<AndroidLogger> {
  /**
   * A single shared factory, but each get() still returns a new AndroidLogger.
   */
  private static final LoggerFactory instance = new LoggerFactory();

  /**
   * @see AndroidLogger
   */
  @Override
  public AndroidLogger get() {
    return new AndroidLogger();
  }

  /**
   * @see AndroidLogger
   */
  public static c_2<AndroidLogger> getInstance() {
    return instance;
  }
}
