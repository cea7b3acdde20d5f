/*
 * Declares the activity-level payment component. It hands out the payment view model, the Amazon
 * payment presenter, several payment use cases and the status gateway. It also fills the
 * injectable members of two payment fragments and of the presenter's UseCases holder. Its Builder
 * takes the activity Context and a D2PaymentActivitySCM module.
 */
package com.ralrobex.app.core.dagger2.D2Payment;

import android.content.Context;

import com.ralrobex.app.payment.QuickPayFragment;
import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.app.payment.amazon.PaymentViewModel;
import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.domain.payment.gateway.StatusApi;
import com.ralrobex.domain.payment.usecase.AgencyPaymentUseCase;
import com.ralrobex.domain.payment.usecase.AmazonBalanceUseCase;
import com.ralrobex.domain.payment.usecase.ChargeUseCase;
import com.ralrobex.domain.payment.usecase.FetchConfigUseCase;
import com.lanneno.paymentflow.amazon.ui.AmazonPayFragment;

@SuppressWarnings(value = {"JavadocType", "JavadocMethod"})
public interface D2PaymentActivitySC extends BaseComponent {

	PaymentViewModel getQuickPayViewModel();

	AmazonPaymentPresenter getPaymentHubViewModel();

	// <editor-fold desc="Dagger Subcomponent Builder">

	abstract interface Builder extends ComponentBuilder<D2PaymentActivitySC> {
		/**
		 * Each setter returns the Builder, so the context and module calls can be chained.
		 */
		Builder activityContext(Context activityContext);

		Builder D2PaymentActivitySCM(D2PaymentActivitySCM prsScm);
	}

	// </editor-fold>

	/**
	 * injects {@link AmazonPaymentPresenter.UseCases}
	 *
	 * @param useCases Target Instance
	 */
	void inject(AmazonPaymentPresenter.UseCases useCases);

	FetchConfigUseCase getAmazonAccountUseCase();

	AmazonBalanceUseCase getLannenoWalletBalanceUseCase();

	AgencyPaymentUseCase getAmazonPaymentProcessUseCase();

	StatusApi getAmazonGetStatus();

	ChargeUseCase getAmazonGetTransactionStatusUseCase();

	// Fills the injectable members of the given fragment; the QuickPayFragment overload below
	// works the same way.
	void inject(AmazonPayFragment amazonPayFragment);

	void inject(QuickPayFragment quickPayFragment);
}
