/*
 * Dagger factory returning a new PgBalanceSource for every get(), with the Context taken from the
 * provider at that time.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PgBalanceSourceFactory implements Factory<PgBalanceSource> {
  private final Provider<Context> contextProvider;

  public PgBalanceSourceFactory(Provider<Context> contextProvider) {
    // Only checked when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PgBalanceSource get() {
    return new PgBalanceSource(contextProvider.get());
  }

  public static Factory<PgBalanceSource> create(Provider<Context> contextProvider) {
    return new PgBalanceSourceFactory(contextProvider);
  }
}
