/*
 * Supplies Route objects through one shared factory instance; each get call builds a fresh Route
 * with the no-argument constructor.
 */
package com.lanneno.agency.best.mticketing.models;

import dagger.internal.Factory;

public final class Route_Factory implements Factory<Route> {
  private static final Route_Factory INSTANCE = new Route_Factory();

  @Override
  public Route get() {
    return new Route();
  }

  public static Factory<Route> create() {
    return INSTANCE;
  }
}
