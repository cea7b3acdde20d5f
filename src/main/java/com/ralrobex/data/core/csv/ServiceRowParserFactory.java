/*
 * Dagger factory whose create() returns one shared instance, and whose get() constructs a new
 * ServiceRowParser every time.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class ServiceRowParserFactory implements Factory<ServiceRowParser> {
  private static final ServiceRowParserFactory INSTANCE = new ServiceRowParserFactory();

  @Override
  public ServiceRowParser get() {
    return new ServiceRowParser();
  }

  public static Factory<ServiceRowParser> create() {
    return INSTANCE;
  }
}
