/*
 * Builds TransitRepository objects for dagger. Both Providers are asked for a value on every get
 * call, so each result is a new repository wrapping whatever instances those Providers return.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;
import com.ralrobex.data.lanneno.repository2.AppContextHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransitRepositoryFactory implements Factory<TransitRepository> {
  private final Provider<AppContextHolder> dataSourceProvider;

  private final Provider<RouteMapper> entityMapperProvider;

  public TransitRepositoryFactory(
      Provider<AppContextHolder> dataSourceProvider, Provider<RouteMapper> entityMapperProvider) {
    // These asserts guard only when assertions are enabled; otherwise a null passes through until
    // get dereferences it.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert entityMapperProvider != null;
    this.entityMapperProvider = entityMapperProvider;
  }

  @Override
  public TransitRepository get() {
    return new TransitRepository(dataSourceProvider.get(), entityMapperProvider.get());
  }

  /**
   * Static entry point for obtaining the factory without calling its constructor directly.
   */
  public static Factory<TransitRepository> create(
      Provider<AppContextHolder> dataSourceProvider, Provider<RouteMapper> entityMapperProvider) {
    return new TransitRepositoryFactory(dataSourceProvider, entityMapperProvider);
  }
}
