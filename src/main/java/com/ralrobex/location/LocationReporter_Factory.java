/*
 * Dagger factory for LocationReporter: each get builds a new reporter from the Context provider's
 * current value. The constructor overwrites the static instance, so the reporter built last is the
 * one reportLocation uses.
 */
package com.ralrobex.location;

import android.content.Context;

import javax.inject.Provider;

public final class LocationReporter_Factory implements dagger.internal.Factory<LocationReporter> {
  private final Provider<Context> contextProvider;

  @Override
  public LocationReporter get() {
    return newInstance();
  }

  public LocationReporter_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public LocationReporter newInstance() {
    return new LocationReporter(contextProvider.get());
  }

  public static dagger.internal.Factory<LocationReporter> create(Provider<Context> contextProvider) {
    return new LocationReporter_Factory(contextProvider);
  }
}
