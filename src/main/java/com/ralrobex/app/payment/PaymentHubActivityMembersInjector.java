/*
 * Dagger members injector for PaymentHubActivity: create wraps a provider, and injectMembers fills
 * paymentPresenter with a value from it.
 */
package com.ralrobex.app.payment;

import dagger.MembersInjector;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;

import javax.inject.Provider;

/**
 * Sets paymentPresenter on the PaymentHubActivity from the provider; one get() call per inject.
 */
public final class PaymentHubActivityMembersInjector implements MembersInjector<PaymentHubActivity> {
    private final Provider<AmazonPaymentPresenter> paymentPresenterProvider;

    public PaymentHubActivityMembersInjector(Provider<AmazonPaymentPresenter> paymentPresenterProvider) {
        // Only checked when Java assertions are enabled.
        assert paymentPresenterProvider != null;
        this.paymentPresenterProvider = paymentPresenterProvider;
    }

    public static MembersInjector<PaymentHubActivity> create(Provider<AmazonPaymentPresenter> paymentPresenterProvider) {
        return new PaymentHubActivityMembersInjector(paymentPresenterProvider);
    }

    @Override
    public void injectMembers(PaymentHubActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A fresh get() call on every injection; whether the same presenter comes back depends on
        // the provider's scope.
        instance.paymentPresenter = paymentPresenterProvider.get();
    }
}
