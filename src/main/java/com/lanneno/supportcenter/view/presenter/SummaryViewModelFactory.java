/*
 * Builds RefundSummaryViewModel instances for dependency injection: get pulls a navigator, an
 * ScDataHolder and the screen from their providers, constructs the model, runs the members
 * injector on it and returns it. A new model is made on each call; whether the holder is shared
 * depends on its provider.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SummaryViewModelFactory implements Factory<RefundSummaryViewModel> {
  private final MembersInjector<RefundSummaryViewModel> membersInjector;
  private final Provider<SupportCenterNavigator> supportRepositoryProvider;
  private final Provider<ScDataHolder> dataHolderProvider;
  private final Provider<SupportCenterScreen> viewProvider;

  public SummaryViewModelFactory(MembersInjector<RefundSummaryViewModel> membersInjector,
      Provider<SupportCenterNavigator> supportRepositoryProvider,
      Provider<ScDataHolder> dataHolderProvider,
      Provider<SupportCenterScreen> viewProvider) {
    // Asserts check only when assertions are enabled; with them off a null provider is kept and
    // fails at the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert supportRepositoryProvider != null;
    this.supportRepositoryProvider = supportRepositoryProvider;
    assert dataHolderProvider != null;
    this.dataHolderProvider = dataHolderProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public RefundSummaryViewModel get() {
    return createInstance();
  }

  public RefundSummaryViewModel createInstance() {
    // Arguments go in constructor order: navigator, data holder, then screen.
    return MembersInjectors.injectMembers(membersInjector,
        new RefundSummaryViewModel(
            supportRepositoryProvider.get(), dataHolderProvider.get(), viewProvider.get()));
  }

  /**
   * Returns the same factory the constructor builds, typed as the Factory interface.
   */
  public static Factory<RefundSummaryViewModel> create(
      MembersInjector<RefundSummaryViewModel> membersInjector,
      Provider<SupportCenterNavigator> supportRepositoryProvider,
      Provider<ScDataHolder> dataHolderProvider,
      Provider<SupportCenterScreen> viewProvider) {
    return new SummaryViewModelFactory(
        membersInjector, supportRepositoryProvider, dataHolderProvider, viewProvider);
  }
}
