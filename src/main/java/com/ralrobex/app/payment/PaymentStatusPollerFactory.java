/*
 * Dagger factory that creates a new PaymentStatusPoller on each get(), so the stored pending
 * result is not shared between the instances it hands out.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PaymentStatusPollerFactory implements Factory<PaymentStatusPoller> {
  private final Provider<Context> contextProvider;

  public PaymentStatusPollerFactory(Provider<Context> contextProvider) {
    // Active only with assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentStatusPoller get() {
    return new PaymentStatusPoller(contextProvider.get());
  }

  public static Factory<PaymentStatusPoller> create(Provider<Context> contextProvider) {
    return new PaymentStatusPollerFactory(contextProvider);
  }
}
