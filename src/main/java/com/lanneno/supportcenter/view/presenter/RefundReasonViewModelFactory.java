/*
 * Supplies a new RefundReasonViewModel on each get(), built from the navigator, data holder and
 * screen providers and then passed through the members injector.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RefundReasonViewModelFactory
    implements Factory<RefundReasonViewModel> {
  private final MembersInjector<RefundReasonViewModel> membersInjector;
  private final Provider<SupportCenterNavigator> providesSupportCenterNavigatorProvider;
  private final Provider<ScDataHolder> providesDataHolderProvider;
  private final Provider<SupportCenterScreen> providesSupportCenterScreenProvider;

  @Override
  public RefundReasonViewModel get() {
    return provide();
  }

  public RefundReasonViewModelFactory(
      MembersInjector<RefundReasonViewModel> membersInjector,
      Provider<SupportCenterNavigator> providesSupportCenterNavigatorProvider,
      Provider<ScDataHolder> providesDataHolderProvider,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    // These are Java assertions, checked only when assertions are enabled. Without them a null
    // provider is kept and fails when provide() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert providesSupportCenterNavigatorProvider != null;
    this.providesSupportCenterNavigatorProvider = providesSupportCenterNavigatorProvider;
    assert providesDataHolderProvider != null;
    this.providesDataHolderProvider = providesDataHolderProvider;
    assert providesSupportCenterScreenProvider != null;
    this.providesSupportCenterScreenProvider = providesSupportCenterScreenProvider;
  }

  /**
   * Providers are passed in the constructor's order, navigator first and data holder second, which
   * differs from RefundListViewModel's order. That constructor reads the booking from the data
   * holder, so provide() must be called only after a booking has been stored there.
   */
  public RefundReasonViewModel provide() {
    return MembersInjectors.injectMembers(membersInjector,
        new RefundReasonViewModel(providesSupportCenterNavigatorProvider.get(), providesDataHolderProvider.get(), providesSupportCenterScreenProvider.get()));
  }

  /**
   * Static creation method that takes the same arguments as the constructor.
   */
  public static Factory<RefundReasonViewModel> create(MembersInjector<RefundReasonViewModel> membersInjector,
      Provider<SupportCenterNavigator> providesSupportCenterNavigatorProvider,
      Provider<ScDataHolder> providesDataHolderProvider,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    return new RefundReasonViewModelFactory(membersInjector, providesSupportCenterNavigatorProvider, providesDataHolderProvider, providesSupportCenterScreenProvider);
  }
}
