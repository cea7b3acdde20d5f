/*
 * Dagger factory for RouteMapper. create returns one shared factory, while get and newInstance
 * build a new RouteMapper each time.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import dagger.internal.Factory;

public final class RouteMapperFactory implements Factory<RouteMapper> {
  private static final RouteMapperFactory INSTANCE = new RouteMapperFactory();

  @Override
  public RouteMapper get() {
    return newInstance();
  }

  public RouteMapper newInstance() {
    return new RouteMapper();
  }

  public static Factory<RouteMapper> create() {
    return INSTANCE;
  }
}
