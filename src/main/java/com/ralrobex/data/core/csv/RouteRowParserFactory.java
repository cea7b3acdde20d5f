/*
 * Dagger factory whose create() hands back one shared instance; get() builds a new RouteRowParser
 * on every call.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class RouteRowParserFactory implements Factory<RouteRowParser> {
  private static final RouteRowParserFactory INSTANCE = new RouteRowParserFactory();

  @Override
  public RouteRowParser get() {
    return new RouteRowParser();
  }

  public static Factory<RouteRowParser> create() {
    return INSTANCE;
  }
}
