/*
 * Supplies RouteRepository instances for dependency injection, building a new one from the context
 * provider on every get.
 */
package com.ralrobex.data.lanneno.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteRepositoryFactory implements Factory<RouteRepository> {
  private final Provider<Context> contextProvider;

  public RouteRepositoryFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The repository constructor rejects a null context and keeps only its application context.
   */
  @Override
  public RouteRepository get() {
    return new RouteRepository(contextProvider.get());
  }

  public static Factory<RouteRepository> create(Provider<Context> contextProvider) {
    return new RouteRepositoryFactory(contextProvider);
  }
}
