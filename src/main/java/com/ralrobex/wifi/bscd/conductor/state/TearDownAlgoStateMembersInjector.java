/*
 * Fills TearDownAlgoState's three @Inject fields, wifiHelper, executor and wifiInteractor, from
 * one Provider each. TearDownAlgoStateFactory applies it right after the constructor, which
 * receives the EventLogger separately.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Provider;

import com.ralrobex.wifi.KeepAliveConnection;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.ralrobex.wifi.usecase.SaveScanResultUseCase;

import dagger.MembersInjector;

public final class TearDownAlgoStateMembersInjector implements MembersInjector<TearDownAlgoState> {
  /**
   * One provider per injected field, kept for the life of the injector and queried anew on each
   * injectMembers call.
   */
  private final Provider<KeepAliveConnection> wifiHelperProvider;
  private final Provider<SaveScanResultUseCase> executorProvider;
  private final Provider<SmartScanUseCase> wifiInteractorProvider;

  public TearDownAlgoStateMembersInjector(
      Provider<KeepAliveConnection> wifiHelperProvider,
      Provider<SaveScanResultUseCase> executorProvider,
      Provider<SmartScanUseCase> wifiInteractorProvider) {
    assert wifiHelperProvider != null;
    this.wifiHelperProvider = wifiHelperProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert wifiInteractorProvider != null;
    this.wifiInteractorProvider = wifiInteractorProvider;
  }

  public static MembersInjector<TearDownAlgoState> create(
      Provider<KeepAliveConnection> wifiHelperProvider,
      Provider<SaveScanResultUseCase> executorProvider,
      Provider<SmartScanUseCase> wifiInteractorProvider) {
    return new TearDownAlgoStateMembersInjector(
        wifiHelperProvider, executorProvider, wifiInteractorProvider);
  }

  @Override
  public void injectMembers(TearDownAlgoState instance) {
    // A null state is rejected before any provider is asked, so no provider's get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private, which lets this class in the same package assign them
    // directly.
    instance.wifiHelper = wifiHelperProvider.get();
    instance.executor = executorProvider.get();
    instance.wifiInteractor = wifiInteractorProvider.get();
  }
}
