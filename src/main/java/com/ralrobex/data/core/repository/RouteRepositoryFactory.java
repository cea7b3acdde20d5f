/*
 * Dagger factory returning a new RouteRepositoryImpl from each get(), built with a FareLoader
 * obtained from the provider at call time.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.FareLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteRepositoryFactory implements Factory<RouteRepositoryImpl> {
  private final Provider<FareLoader> daoProvider;

  public RouteRepositoryFactory(Provider<FareLoader> daoProvider) {
    // Enforced only when assertions are enabled.
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public RouteRepositoryImpl get() {
    return new RouteRepositoryImpl(daoProvider.get());
  }

  public static Factory<RouteRepositoryImpl> create(Provider<FareLoader> daoProvider) {
    return new RouteRepositoryFactory(daoProvider);
  }
}
