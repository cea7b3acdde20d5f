/*
 * Dagger members injector for PaymentOptionsActivity. create wraps a logger provider, and
 * injectMembers fills the activity's sessionLogger from that provider each time it is called.
 */
package com.lanneno.paymentflow.payment;

import com.ralrobex.logger.AppLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentOptionsActivityInjector implements MembersInjector<PaymentOptionsActivity> {
  private final Provider<AppLogger> logger;

  public PaymentOptionsActivityInjector(Provider<AppLogger> logger) {
    // The assert runs only when JVM assertions are enabled. Otherwise a null provider is accepted
    // here and fails later, in injectMembers.
    assert logger != null;
    this.logger = logger;
  }

  public static MembersInjector<PaymentOptionsActivity> create(Provider<AppLogger> logger) {
    return new PaymentOptionsActivityInjector(logger);
  }

  @Override
  public void injectMembers(PaymentOptionsActivity instance) {
  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
  instance.sessionLogger = logger.get();
  }
}
