/*
 * Dagger members injector for LoggingResponseDelivery. It fills the logger field with one instance
 * fetched at injection time, and stores the NetworkCallLog provider itself so the delivery can
 * pull a log object on each call. create is the static entry point that builds it.
 */
package com.lanneno.paymentflow.volleycode;

import com.ralrobex.logger.EventLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoggingDeliveryInjector implements MembersInjector<LoggingResponseDelivery> {
  private final Provider<EventLogger> loggerProvider;
  private final Provider<NetworkCallLog> networkCallLogProvider;

  public LoggingDeliveryInjector(
      Provider<EventLogger> loggerProvider,
      Provider<NetworkCallLog> networkCallLogProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails when first used.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert networkCallLogProvider != null;
    this.networkCallLogProvider = networkCallLogProvider;
  }

  @Override
  public void injectMembers(LoggingResponseDelivery instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The logger is resolved once here, but the log provider is kept and asked again on every
    // delivery.
    instance.logger = loggerProvider.get();
    instance.networkCallLogProvider = networkCallLogProvider;
  }

  public static MembersInjector<LoggingResponseDelivery> create(
      Provider<EventLogger> loggerProvider,
      Provider<NetworkCallLog> networkCallLogProvider) {
    return new LoggingDeliveryInjector(loggerProvider, networkCallLogProvider);
  }

}
