/*
 * Creates HomeViewModel instances for dependency injection: each get asks the three providers for
 * a navigator, profile manager and screen, builds a new view model with them, then lets the
 * members injector fill any injected fields before returning it. Nothing is cached, so every get
 * returns a new object.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  private final MembersInjector<HomeViewModel> membersInjector;
  private final Provider<SupportCenterNavigator> supportRepositoryProvider;
  private final Provider<UserProfileManager> userProfileProvider;
  private final Provider<SupportCenterScreen> viewProvider;

  public HomeViewModelFactory(MembersInjector<HomeViewModel> membersInjector,
      Provider<SupportCenterNavigator> supportRepositoryProvider,
      Provider<UserProfileManager> userProfileProvider,
      Provider<SupportCenterScreen> viewProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider is stored
    // and fails at the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert supportRepositoryProvider != null;
    this.supportRepositoryProvider = supportRepositoryProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public HomeViewModel get() {
    return createInstance();
  }

  public HomeViewModel createInstance() {
    // Provider order matches the constructor: navigator, profile manager, then screen;
    // injectMembers returns the instance after injecting it.
    return MembersInjectors.injectMembers(membersInjector,
        new HomeViewModel(
            supportRepositoryProvider.get(), userProfileProvider.get(), viewProvider.get()));
  }

  /**
   * Static entry point that wraps the constructor and returns the result as the Factory interface.
   */
  public static Factory<HomeViewModel> create(
      MembersInjector<HomeViewModel> membersInjector,
      Provider<SupportCenterNavigator> supportRepositoryProvider,
      Provider<UserProfileManager> userProfileProvider,
      Provider<SupportCenterScreen> viewProvider) {
    return new HomeViewModelFactory(
        membersInjector, supportRepositoryProvider, userProfileProvider, viewProvider);
  }
}
