/*
 * Dagger factory whose create() returns one shared instance, and each get() builds a new
 * StopRowParser.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class StopRowParserFactory implements Factory<StopRowParser> {
  private static final StopRowParserFactory INSTANCE = new StopRowParserFactory();

  @Override
  public StopRowParser get() {
    return new StopRowParser();
  }

  public static Factory<StopRowParser> create() {
    return INSTANCE;
  }
}
