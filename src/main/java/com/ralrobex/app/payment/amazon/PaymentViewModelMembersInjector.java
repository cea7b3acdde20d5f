/*
 * Sets the field-injected context of a PaymentViewModel from a provider. injectMembers passes the
 * work to injectContext, which rejects a null view model before asking the provider.
 */
package com.ralrobex.app.payment.amazon;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PaymentViewModelMembersInjector implements MembersInjector<PaymentViewModel> {
  private final Provider<Context> contextProvider;

  public PaymentViewModelMembersInjector(
      Provider<Context> contextProvider) {  assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(PaymentViewModel instance) {
    injectContext(instance);
  }

  public void injectContext(PaymentViewModel instance) {
    // The null check lives here, so calling injectContext directly is guarded the same way as
    // injectMembers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, so each view model gets whatever Context the
    // provider returns at that moment.
    instance.context = contextProvider.get();
  }

  public static MembersInjector<PaymentViewModel> create(
      Provider<Context> contextProvider) {
    return new PaymentViewModelMembersInjector(
        
        contextProvider);
  }

}
