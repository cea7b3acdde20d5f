/*
 * Dagger factory for the navigator: each get builds a new TicketNavigator around the activity the
 * provider returns at that moment.
 */
package com.ralrobex.ticketing.navigation;

import dagger.internal.Factory;

import android.app.Activity;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link TicketNavigator}.
 */
public final class TicketNavigatorFactory implements Factory {
  private final Provider<Activity> activityProvider;

  @Override
  public Object get() {
    return newInstance();
  }

  public TicketNavigatorFactory(Provider<Activity> activityProvider) {
    // Checked only when JVM assertions are enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public TicketNavigator newInstance() {
    return new TicketNavigator(activityProvider.get());
  }

  /**
   * Static entry that returns the same factory as the constructor.
   */
  public static Factory<TicketNavigator> create(Provider<Activity> activityProvider) {
    return new TicketNavigatorFactory(activityProvider);
  }
}
