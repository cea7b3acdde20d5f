/*
 * Dagger factory that makes a new ServiceRepositoryImpl on each get() call, passing a
 * RecentTicketStore fetched from its provider at that time.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.RecentTicketStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceRepositoryFactory implements Factory<ServiceRepositoryImpl> {
  private final Provider<RecentTicketStore> daoProvider;

  public ServiceRepositoryFactory(Provider<RecentTicketStore> daoProvider) {
    // This null check runs only when assertions are enabled.
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public ServiceRepositoryImpl get() {
    return new ServiceRepositoryImpl(daoProvider.get());
  }

  public static Factory<ServiceRepositoryImpl> create(Provider<RecentTicketStore> daoProvider) {
    return new ServiceRepositoryFactory(daoProvider);
  }
}
