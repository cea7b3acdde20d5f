/*
 * Dagger factory that creates a new RateRepositoryImpl per get() call, pulling a fresh
 * ExceptionsLoader from its provider each time.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.ExceptionsLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateRepositoryFactory implements Factory<RateRepositoryImpl> {
  private final Provider<ExceptionsLoader> daoProvider;

  public RateRepositoryFactory(Provider<ExceptionsLoader> daoProvider) {
    // Checked only when assertions are enabled.
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public RateRepositoryImpl get() {
    return new RateRepositoryImpl(daoProvider.get());
  }

  public static Factory<RateRepositoryImpl> create(Provider<ExceptionsLoader> daoProvider) {
    return new RateRepositoryFactory(daoProvider);
  }
}
