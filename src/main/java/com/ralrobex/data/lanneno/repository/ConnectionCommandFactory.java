/*
 * Builds ConnectionCommand instances for dagger, taking a ScanResultSink from its Provider on each
 * get call, so whether commands share a sink depends on that Provider.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.remote.ScanResultSink;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionCommandFactory implements Factory<ConnectionCommand> {
  private final Provider<ScanResultSink> sourceProvider;

  public ConnectionCommandFactory(Provider<ScanResultSink> sourceProvider) {
    // Checked only when the JVM runs with assertions enabled; otherwise a null provider fails
    // later, in get.
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ConnectionCommand get() {
    return new ConnectionCommand(sourceProvider.get());
  }

  public static Factory<ConnectionCommand> create(Provider<ScanResultSink> sourceProvider) {
    return new ConnectionCommandFactory(sourceProvider);
  }
}
