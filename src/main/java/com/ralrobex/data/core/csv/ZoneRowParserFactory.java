/*
 * Dagger factory whose create() returns a single shared instance; each get() builds a new
 * ZoneRowParser.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class ZoneRowParserFactory implements Factory<ZoneRowParser> {
  private static final ZoneRowParserFactory INSTANCE = new ZoneRowParserFactory();

  @Override
  public ZoneRowParser get() {
    return new ZoneRowParser();
  }

  public static Factory<ZoneRowParser> create() {
    return INSTANCE;
  }
}
