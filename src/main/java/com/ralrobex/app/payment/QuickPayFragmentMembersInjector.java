/*
 * Dagger members injector for QuickPayFragment: it keeps a Provider of PaymentViewModel and, on
 * each injectMembers call, writes a value from it straight into the fragment's paymentViewModel
 * field.
 */
package com.ralrobex.app.payment;

import dagger.MembersInjector;

import com.ralrobex.app.payment.amazon.PaymentViewModel;

import javax.inject.Provider;

/**
 * Sets paymentViewModel on the QuickPayFragment from the provider; one get() call per inject.
 */
public final class QuickPayFragmentMembersInjector implements MembersInjector<QuickPayFragment> {
    private final Provider<PaymentViewModel> paymentViewModelProvider;

    public QuickPayFragmentMembersInjector(Provider<PaymentViewModel> paymentViewModelProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and first fails at get().
        assert paymentViewModelProvider != null;
        this.paymentViewModelProvider = paymentViewModelProvider;
    }

    public static MembersInjector<QuickPayFragment> create(Provider<PaymentViewModel> paymentViewModelProvider) {
        return new QuickPayFragmentMembersInjector(paymentViewModelProvider);
    }

    @Override
    public void injectMembers(QuickPayFragment instance) {
        // A null fragment fails here, before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.paymentViewModel = paymentViewModelProvider.get();
    }
}
