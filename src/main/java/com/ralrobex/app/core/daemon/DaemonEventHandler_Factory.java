/*
 * Creates a new DaemonEventHandler on every get(), asking the context provider for a Context each
 * time. Nothing is cached here.
 */
package com.ralrobex.app.core.daemon;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class DaemonEventHandler_Factory implements Factory<DaemonEventHandler> {
  private final Provider<Context> contextProvider;

  public DaemonEventHandler_Factory(Provider<Context> contextProvider) {
    // The assert only runs when assertions are enabled, so a null provider would otherwise fail
    // later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DaemonEventHandler get() {
    return new DaemonEventHandler(contextProvider.get());
  }

  public static Factory<DaemonEventHandler> create(Provider<Context> contextProvider) {
    return new DaemonEventHandler_Factory(contextProvider);
  }
}
