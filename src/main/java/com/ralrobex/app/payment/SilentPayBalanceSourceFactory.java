/*
 * Dagger factory creating a new SilentPayBalanceSource on every get(), with the Context fetched
 * from the provider at that moment; create only wraps the constructor.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SilentPayBalanceSourceFactory implements Factory<SilentPayBalanceSource> {
  private final Provider<Context> contextProvider;

  public SilentPayBalanceSourceFactory(Provider<Context> contextProvider) {
    // Enforced only with assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SilentPayBalanceSource get() {
    return new SilentPayBalanceSource(contextProvider.get());
  }

  public static Factory<SilentPayBalanceSource> create(Provider<Context> contextProvider) {
    return new SilentPayBalanceSourceFactory(contextProvider);
  }
}
