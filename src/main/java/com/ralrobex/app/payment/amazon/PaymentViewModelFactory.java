/*
 * Builds PaymentViewModel instances. The user profile and balance use case providers are resolved
 * and passed to the constructor, and then the members injector fills the field-injected context.
 * get and createViewModel do the same work, and each call makes a new view model.
 */
package com.ralrobex.app.payment.amazon;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.ralrobex.domain.payment.usecase.GetBalanceUseCase;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {
  private final MembersInjector<PaymentViewModel> viewModelInjector;
  private final Provider<UserProfileManager> userProfileProvider;

  private final Provider<GetBalanceUseCase> paymentUseCaseProvider;

  /**
   * As with the other injectors, these asserts check for null only when assertions are enabled.
   */
  public PaymentViewModelFactory(
      MembersInjector<PaymentViewModel> viewModelInjector,
      Provider<UserProfileManager> userProfileProvider,
      Provider<GetBalanceUseCase> paymentUseCaseProvider) {  assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
    assert paymentUseCaseProvider != null;
    this.paymentUseCaseProvider = paymentUseCaseProvider;
  }

  @Override
  public PaymentViewModel get() {
    // The constructor runs first and injection follows, so the view model has no context until
    // MembersInjectors.injectMembers returns it.
    return MembersInjectors.injectMembers(viewModelInjector,
          new PaymentViewModel(
          userProfileProvider.get(),
        paymentUseCaseProvider.get()));
  }

  /**
   * Gives the same result as get, with a fresh instance and fresh provider lookups on each call.
   */
  public PaymentViewModel createViewModel() {
    return MembersInjectors.injectMembers(viewModelInjector,
          new PaymentViewModel(
        userProfileProvider.get(),
          
        paymentUseCaseProvider.get()));
   }

  /**
   * Static entry point that forwards its three arguments to the constructor unchanged.
   */
  public static Factory<PaymentViewModel> create(
      MembersInjector<PaymentViewModel> viewModelInjector,
      Provider<UserProfileManager> userProfileProvider,
      Provider<GetBalanceUseCase> paymentUseCaseProvider) {
    return new PaymentViewModelFactory(viewModelInjector, userProfileProvider, paymentUseCaseProvider)
    ;
  }
}
