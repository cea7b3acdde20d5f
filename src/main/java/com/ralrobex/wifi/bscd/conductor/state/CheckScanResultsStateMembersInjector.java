/*
 * Fills CheckScanResultsState's interactor field from a Provider; CheckScanResultsStateFactory
 * calls injectMembers right after constructing each state.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Provider;

import com.ralrobex.wifi.interactor.SmartScanUseCase;

import dagger.MembersInjector;

public final class CheckScanResultsStateMembersInjector
    implements MembersInjector<CheckScanResultsState> {
  private final Provider<SmartScanUseCase> interactorProvider;

  public CheckScanResultsStateMembersInjector(
      Provider<SmartScanUseCase> interactorProvider) {
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<CheckScanResultsState> create(
      Provider<SmartScanUseCase> interactorProvider) {
    return new CheckScanResultsStateMembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(CheckScanResultsState instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so each state receives whatever instance the provider
    // returns at that moment.
    instance.interactor = interactorProvider.get();
  }
}
