/*
 * Produces ScanResultRepository objects for dagger by resolving its three Providers on every get
 * call and passing the results to the package-private constructor. The static create method wires
 * in the Providers. The factory keeps no instance and does no caching, so repeated get calls yield
 * separate repositories.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;
import com.ralrobex.data.lanneno.entity.mapper.StopMapper;
import com.ralrobex.data.lanneno.repository2.StopRepositoryProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanResultRepositoryFactory implements Factory<ScanResultRepository> {
  private final Provider<StopRepositoryProvider> dataSourceProvider;

  private final Provider<StopMapper> mapperProvider;

  private final Provider<RouteMapper> entityMapperProvider;

  public ScanResultRepositoryFactory(
      Provider<StopRepositoryProvider> dataSourceProvider,
      Provider<StopMapper> mapperProvider,
      Provider<RouteMapper> entityMapperProvider) {
    // These asserts run only with assertions enabled; with them off, a null Provider surfaces as a
    // NullPointerException inside get.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert entityMapperProvider != null;
    this.entityMapperProvider = entityMapperProvider;
  }

  @Override
  public ScanResultRepository get() {
    return new ScanResultRepository(
        dataSourceProvider.get(), mapperProvider.get(), entityMapperProvider.get());
  }

  public static Factory<ScanResultRepository> create(
      Provider<StopRepositoryProvider> dataSourceProvider,
      Provider<StopMapper> mapperProvider,
      Provider<RouteMapper> entityMapperProvider) {
    return new ScanResultRepositoryFactory(dataSourceProvider, mapperProvider, entityMapperProvider);
  }
}
