/*
 * Dagger factory for AndroidLogger that needs no inputs, so one shared static instance is handed
 * out, though each get still builds a new logger.
 */
package com.ralrobex.core;

import dagger.internal.Factory;

/**
 * @see AndroidLogger
 */
public final class LoggerFactory implements Factory<AndroidLogger> {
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
  public static Factory<AndroidLogger> getInstance() {
    return instance;
  }
}
