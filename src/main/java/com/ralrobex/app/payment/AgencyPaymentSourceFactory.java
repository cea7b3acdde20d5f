/*
 * Dagger factory that builds a new AgencyPaymentSource on every get(), reading the Context from
 * the provider at that moment.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AgencyPaymentSourceFactory implements Factory<AgencyPaymentSource> {
  private final Provider<Context> contextProvider;

  public AgencyPaymentSourceFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AgencyPaymentSource get() {
    return new AgencyPaymentSource(contextProvider.get());
  }

  public static Factory<AgencyPaymentSource> create(Provider<Context> contextProvider) {
    return new AgencyPaymentSourceFactory(contextProvider);
  }
}
