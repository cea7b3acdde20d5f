/*
 * Sets AmazonPayFragment.paymentPresenter from a Provider. create wraps the constructor, and
 * injectMembers delegates to inject. Each injection calls the provider again, so whether fragments
 * share one presenter depends on the provider's scope.
 */
package com.lanneno.paymentflow.amazon.ui;

import dagger.MembersInjector;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;

import javax.inject.Provider;

public final class AmazonPayFragment_MembersInjector implements MembersInjector<AmazonPayFragment> {
    private final Provider<AmazonPaymentPresenter> presenterProvider;

    @Override
    public void injectMembers(AmazonPayFragment instance) {
        inject(instance);
    }

    public AmazonPayFragment_MembersInjector(Provider<AmazonPaymentPresenter> paymentPresenterProvider) {
        // Only checked when assertions are enabled; otherwise a null provider is kept and fails on
        // the first injection.
        assert paymentPresenterProvider != null;
        this.presenterProvider = paymentPresenterProvider;
    }

    public static MembersInjector<AmazonPayFragment> create(Provider<AmazonPaymentPresenter> paymentPresenterProvider) {
        return new AmazonPayFragment_MembersInjector(paymentPresenterProvider);
    }

    public void inject(AmazonPayFragment instance) {
        // A null fragment fails with this explicit message instead of a bare field access.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.paymentPresenter = this.presenterProvider.get();
        }
    }
}
