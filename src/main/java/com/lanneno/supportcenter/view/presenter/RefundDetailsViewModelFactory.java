/*
 * Supplies RefundDetailsViewModel instances for dependency injection. Each get() builds a new view
 * model from the data holder and support center screen providers, then runs the members injector
 * on it.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RefundDetailsViewModelFactory
    implements Factory<RefundDetailsViewModel> {
  private final MembersInjector<RefundDetailsViewModel> membersInjector;
  private final Provider<ScDataHolder> providesDataHolderProvider;
  private final Provider<SupportCenterScreen> providesSupportCenterScreenProvider;

  @Override
  public RefundDetailsViewModel get() {
    return provide();
  }

  public RefundDetailsViewModelFactory(
      MembersInjector<RefundDetailsViewModel> membersInjector,
      Provider<ScDataHolder> providesDataHolderProvider,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    // These checks run only when the JVM has assertions enabled. Without them, a null provider is
    // stored as given and fails later in provide().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert providesDataHolderProvider != null;
    this.providesDataHolderProvider = providesDataHolderProvider;
    assert providesSupportCenterScreenProvider != null;
    this.providesSupportCenterScreenProvider = providesSupportCenterScreenProvider;
  }

  /**
   * The providers are read on every call, so the view model uses whatever ScDataHolder the
   * provider returns at that moment. Members are injected after the constructor has already run.
   */
  public RefundDetailsViewModel provide() {
    return MembersInjectors.injectMembers(membersInjector,
        new RefundDetailsViewModel(providesDataHolderProvider.get(), providesSupportCenterScreenProvider.get()));
  }

  public static Factory<RefundDetailsViewModel> create(MembersInjector<RefundDetailsViewModel> membersInjector,
      Provider<ScDataHolder> providesDataHolderProvider,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    return new RefundDetailsViewModelFactory(membersInjector, providesDataHolderProvider, providesSupportCenterScreenProvider);
  }
}
