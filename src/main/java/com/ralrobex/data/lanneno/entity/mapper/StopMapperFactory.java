/*
 * Dagger factory for StopMapper. create returns one shared factory, while get and newInstance
 * build a new StopMapper each time.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import dagger.internal.Factory;

public final class StopMapperFactory implements Factory<StopMapper> {
  private static final StopMapperFactory INSTANCE = new StopMapperFactory();

  @Override
  public StopMapper get() {
    return newInstance();
  }

  public StopMapper newInstance() {
    return new StopMapper();
  }

  public static Factory<StopMapper> create() {
    return INSTANCE;
  }
}
