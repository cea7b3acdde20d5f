/*
 * Dagger factory for FareMapper. create hands out one shared, stateless factory, but get and
 * newInstance build a new FareMapper on every call.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import dagger.internal.Factory;

public final class FareMapperFactory implements Factory<FareMapper> {
  private static final FareMapperFactory INSTANCE = new FareMapperFactory();

  @Override
  public FareMapper get() {
    return newInstance();
  }

  public FareMapper newInstance() {
    return new FareMapper();
  }

  public static Factory<FareMapper> create() {
    return INSTANCE;
  }
}
