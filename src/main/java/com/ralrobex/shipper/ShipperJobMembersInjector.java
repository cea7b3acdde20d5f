/*
 * Fills ShipperJob's @Inject fields, queue and logger, from Dagger providers when
 * ShipperComponent.inject is called in onRunJob. Each call asks both providers again, so whether
 * job runs share a LogQueue depends on how LogQueue is bound.
 */
package com.ralrobex.shipper;

import com.ralrobex.logger.EventLogger;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShipperJobMembersInjector implements MembersInjector<ShipperJob> {
  private final Provider<LogQueue> queueProvider;
  private final Provider<EventLogger> loggerProvider;

  public ShipperJobMembersInjector(
      Provider<LogQueue> queueProvider, Provider<EventLogger> loggerProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert queueProvider != null;
    this.queueProvider = queueProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(ShipperJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the package-private fields directly, which requires this class to share ShipperJob's
    // package.
    instance.queue = queueProvider.get();
    instance.logger = loggerProvider.get();
  }

  public static MembersInjector<ShipperJob> create(
      Provider<LogQueue> queueProvider, Provider<EventLogger> loggerProvider) {
    return new ShipperJobMembersInjector(queueProvider, loggerProvider);
  }
}
