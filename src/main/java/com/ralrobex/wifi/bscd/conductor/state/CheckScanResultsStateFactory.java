/*
 * Builds CheckScanResultsState for Dagger. get creates a new instance with the no-argument
 * constructor, then applies the stored members injector, so the interactor field is filled before
 * the instance is returned.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CheckScanResultsStateFactory implements Factory<CheckScanResultsState> {
  private final MembersInjector<CheckScanResultsState> stateProvider;

  public CheckScanResultsStateFactory(MembersInjector<CheckScanResultsState> stateProvider) {
    // The assert only runs when assertions are enabled.
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public CheckScanResultsState get() {
    return MembersInjectors.injectMembers(stateProvider, new CheckScanResultsState());
  }

  public static Factory<CheckScanResultsState> create(MembersInjector<CheckScanResultsState> stateProvider) {
    return new CheckScanResultsStateFactory(stateProvider);
  }
}
