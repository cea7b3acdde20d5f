/*
 * Dagger member injector for MetroProductSelectionActivity. It holds a provider for the payment
 * presenter and, on each injectMembers call, writes one value from it into the activity's
 * paymentHubViewModel field.
 */
package com.lanneno.agency.metro.ui;

import dagger.MembersInjector;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;

import javax.inject.Provider;

public final class MetroProductSelectionActivity_MembersInjector
        implements MembersInjector<MetroProductSelectionActivity> {
  private final Provider<AmazonPaymentPresenter> paymentHubViewModelProvider;

  public MetroProductSelectionActivity_MembersInjector(
          Provider<AmazonPaymentPresenter> paymentHubViewModelProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException during injection.
    assert paymentHubViewModelProvider != null;
    this.paymentHubViewModelProvider = paymentHubViewModelProvider;
  }

  public static MembersInjector<MetroProductSelectionActivity> create(
          Provider<AmazonPaymentPresenter> paymentHubViewModelProvider) {
    return new MetroProductSelectionActivity_MembersInjector(paymentHubViewModelProvider);
  }

  @Override
  public void injectMembers(MetroProductSelectionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether instances are shared depends on the
    // provider's binding, not on this class.
    instance.paymentHubViewModel = paymentHubViewModelProvider.get();
  }
}
