/*
 * Supplies Stop objects through one shared factory instance; each get call builds a fresh Stop
 * with the no-argument constructor.
 */
package com.lanneno.agency.best.mticketing.models;

import dagger.internal.Factory;

public final class Stop_Factory implements Factory<Stop> {
  private static final Stop_Factory INSTANCE = new Stop_Factory();

  @Override
  public Stop get() {
    return new Stop();
  }

  public static Factory<Stop> create() {
    return INSTANCE;
  }
}
