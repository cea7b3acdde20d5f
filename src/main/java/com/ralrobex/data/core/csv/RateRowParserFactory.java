/*
 * Dagger factory whose create() always returns one shared instance, and each get() builds a new
 * RateRowParser.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class RateRowParserFactory implements Factory<RateRowParser> {
  private static final RateRowParserFactory INSTANCE = new RateRowParserFactory();

  @Override
  public RateRowParser get() {
    return new RateRowParser();
  }

  public static Factory<RateRowParser> create() {
    return INSTANCE;
  }
}
