/*
 * Fills the two use case fields of an AmazonPaymentPresenter.UseCases holder from providers. The
 * FetchConfigUseCase provider goes into balanceUseCase and the AgencyPaymentUseCase provider goes
 * into tokenUseCase, and each one is resolved once per injectMembers call.
 */
package com.ralrobex.app.payment.amazon;

import com.ralrobex.domain.payment.usecase.AgencyPaymentUseCase;
import com.ralrobex.domain.payment.usecase.FetchConfigUseCase;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PaymentActivityMembersInjector implements MembersInjector<AmazonPaymentPresenter.UseCases> {
    private final Provider<FetchConfigUseCase> optionsProvider;
    private final Provider<AgencyPaymentUseCase> detailsProvider;

    public PaymentActivityMembersInjector(Provider<FetchConfigUseCase> optionsProvider, Provider<AgencyPaymentUseCase> detailsProvider) {
        assert optionsProvider != null;
        this.optionsProvider = optionsProvider;
        assert detailsProvider != null;
        this.detailsProvider = detailsProvider;
    }

    @Override
    public void injectMembers(AmazonPaymentPresenter.UseCases instance) {
        // Rejects a null holder before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both providers are called on every injection, so the holder gets whatever instances the
        // providers return at that moment.
        instance.balanceUseCase = optionsProvider.get();
        instance.tokenUseCase = detailsProvider.get();
    }

    public static MembersInjector<AmazonPaymentPresenter.UseCases> create(Provider<FetchConfigUseCase> optionsProvider, Provider<AgencyPaymentUseCase> detailsProvider) {
        return new PaymentActivityMembersInjector(optionsProvider, detailsProvider);
    }

}
