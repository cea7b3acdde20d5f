/*
 * Creates SignalRepository instances for dagger. On each get call it takes a
 * TicketRepositoryProvider and a TicketInfoMapper from their Providers and hands them to the
 * package-private constructor. create is the static way to build the factory.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;
import com.ralrobex.data.lanneno.repository2.TicketRepositoryProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignalRepositoryFactory implements Factory<SignalRepository> {
  private final Provider<TicketRepositoryProvider> dataSourceProvider;

  private final Provider<TicketInfoMapper> mapperProvider;

  public SignalRepositoryFactory(
      Provider<TicketRepositoryProvider> dataSourceProvider,
      Provider<TicketInfoMapper> mapperProvider) {
    // Null checks apply only when assertions are enabled at runtime; otherwise a null Provider
    // fails in get.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public SignalRepository get() {
    return new SignalRepository(dataSourceProvider.get(), mapperProvider.get());
  }

  public static Factory<SignalRepository> create(
      Provider<TicketRepositoryProvider> dataSourceProvider,
      Provider<TicketInfoMapper> mapperProvider) {
    return new SignalRepositoryFactory(dataSourceProvider, mapperProvider);
  }
}
