/*
 * Supplies a new RefundListViewModel on each get(), built from the data holder, navigator and
 * screen providers and then passed through the members injector. It keeps no instance between
 * calls, so every caller gets its own list and flags.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RefundListViewModelFactory
    implements Factory<RefundListViewModel> {
  private final MembersInjector<RefundListViewModel> membersInjector;
  private final Provider<ScDataHolder> providesDataHolderProvider;
  private final Provider<SupportCenterNavigator> providesSupportCenterNavigatorProvider;
  private final Provider<SupportCenterScreen> providesSupportCenterScreenProvider;

  @Override
  public RefundListViewModel get() {
    return provide();
  }

  public RefundListViewModelFactory(
      MembersInjector<RefundListViewModel> membersInjector,
      Provider<ScDataHolder> providesDataHolderProvider,
      Provider<SupportCenterNavigator> providesSupportCenterNavigatorProvider,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    // These null checks are Java assertions and run only when assertions are enabled. Otherwise a
    // null provider is stored and fails the first time provide() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert providesDataHolderProvider != null;
    this.providesDataHolderProvider = providesDataHolderProvider;
    assert providesSupportCenterNavigatorProvider != null;
    this.providesSupportCenterNavigatorProvider = providesSupportCenterNavigatorProvider;
    assert providesSupportCenterScreenProvider != null;
    this.providesSupportCenterScreenProvider = providesSupportCenterScreenProvider;
  }

  /**
   * Arguments go in the constructor's order: data holder, then navigator, then screen. Each
   * provider is asked again on every call.
   */
  public RefundListViewModel provide() {
    return MembersInjectors.injectMembers(membersInjector,
        new RefundListViewModel(providesDataHolderProvider.get(), providesSupportCenterNavigatorProvider.get(), providesSupportCenterScreenProvider.get()));
  }

  /**
   * Static creation method that takes the same four arguments as the constructor and returns the
   * factory under its Factory type.
   */
  public static Factory<RefundListViewModel> create(MembersInjector<RefundListViewModel> membersInjector,
      Provider<ScDataHolder> providesDataHolderProvider,
      Provider<SupportCenterNavigator> providesSupportCenterNavigatorProvider,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    return new RefundListViewModelFactory(membersInjector, providesDataHolderProvider, providesSupportCenterNavigatorProvider, providesSupportCenterScreenProvider);
  }
}
