/*
 * Builds the payment presenter through D2AppM.getPaymentHubViewModel. The submit-payment use case
 * comes from a provider on each call, and one shared members injector fills the presenter's fields
 * after construction. Because the injector is stored once and reused for every get(), all
 * presenters receive their field values from the same source.
 */
package com.ralrobex.app.core.dagger2.D2App;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;

import javax.inject.Provider;

public final class D2AppM_GetPaymentHubViewModelFactory implements Factory<AmazonPaymentPresenter> {
  private final D2AppM module;

  private final Provider<SubmitPaymentUseCase> submitPaymentUseCaseProvider;

  /**
   * Unlike the providers, this is not asked for a value. It is passed straight to the module
   * method, which calls injectMembers on the new presenter.
   */
  private final MembersInjector<AmazonPaymentPresenter> membersInjector;

  public D2AppM_GetPaymentHubViewModelFactory(
      D2AppM module,
      Provider<SubmitPaymentUseCase> submitPaymentUseCaseProvider,
      MembersInjector<AmazonPaymentPresenter> membersInjector) {
    assert module != null;
    this.module = module;
    assert submitPaymentUseCaseProvider != null;
    this.submitPaymentUseCaseProvider = submitPaymentUseCaseProvider;
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public AmazonPaymentPresenter get() {
    // The call order is fixed: first the provider yields the use case, then the module constructs
    // and injects the presenter. The null check runs last, and a null result throws with this
    // message.
    return Preconditions.checkNotNull(
        module.getPaymentHubViewModel(submitPaymentUseCaseProvider.get(), membersInjector),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmazonPaymentPresenter> create(
      D2AppM module,
      Provider<SubmitPaymentUseCase> submitPaymentUseCaseProvider,
      MembersInjector<AmazonPaymentPresenter> membersInjector) {
    return new D2AppM_GetPaymentHubViewModelFactory(
        module, submitPaymentUseCaseProvider, membersInjector);
  }
}
