/*
 * Gives the injector a new, empty FareEntity on each get(), while create() always returns the one
 * shared factory instance.
 */
package com.ralrobex.data.lanneno.entity;

import dagger.internal.Factory;

public final class FareEntityFactory implements Factory<FareEntity> {
  private static final FareEntityFactory INSTANCE = new FareEntityFactory();

  @Override
  public FareEntity get() {
    return new FareEntity();
  }

  public static Factory<FareEntity> create() {
    return INSTANCE;
  }
}
