/*
 * Supplies a new RefundDialogViewModel on each get(), built around the screen from its provider
 * and then passed through the members injector.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.supportcenter.view.SupportCenterScreen;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RefundDialogViewModelFactory
    implements Factory<RefundDialogViewModel> {
  private final MembersInjector<RefundDialogViewModel> membersInjector;
  private final Provider<SupportCenterScreen> providesSupportCenterScreenProvider;

  @Override
  public RefundDialogViewModel get() {
    return provide();
  }

  public RefundDialogViewModelFactory(
      MembersInjector<RefundDialogViewModel> membersInjector,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    // The null checks here are Java assertions, active only when assertions are enabled, so
    // without them a null provider surfaces only when provide() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert providesSupportCenterScreenProvider != null;
    this.providesSupportCenterScreenProvider = providesSupportCenterScreenProvider;
  }

  public RefundDialogViewModel provide() {
    return MembersInjectors.injectMembers(membersInjector,
        new RefundDialogViewModel(providesSupportCenterScreenProvider.get()));
  }

  /**
   * Static creation method with the same arguments as the constructor, for callers that hold the
   * factory by its Factory type.
   */
  public static Factory<RefundDialogViewModel> create(MembersInjector<RefundDialogViewModel> membersInjector,
      Provider<SupportCenterScreen> providesSupportCenterScreenProvider) {
    return new RefundDialogViewModelFactory(membersInjector, providesSupportCenterScreenProvider);
  }
}
