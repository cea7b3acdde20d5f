/*
 * Declares the payment component above D2PaymentActivitySC: it gives out that component's Builder,
 * injects PaymentHubActivity and exposes three payment use cases. Its own Builder takes a
 * D2PaymentSCM module.
 */
package com.ralrobex.app.core.dagger2.D2Payment;

import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.domain.payment.usecase.AmazonEncryptUseCase;
import com.ralrobex.domain.payment.usecase.ProcessPaymentUseCase;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;

@SuppressWarnings(value = {"JavadocType", "JavadocMethod"})
public interface D2PaymentSC extends BaseComponent {

	interface Builder extends ComponentBuilder<D2PaymentSC> {

		Builder D2PaymentSCM(D2PaymentSCM PaymentHubSC);
	}

	// <editor-fold desc="Subcomponent Builder">
	D2PaymentActivitySC.Builder getD2PaymentActivitySC_Builder();

	// </editor-fold>

	// <editor-fold desc="Top level injector">

	/**
	 * Injects the payment hub activity.
	 *
	 * @param paymentHub paymentHub Object.
	 */
	void inject(PaymentHubActivity paymentHub);

	// Use case accessors let code holding the component fetch these directly, without member
	// injection.
	SubmitPaymentUseCase getMakePaymentUseCase();
	AmazonEncryptUseCase getAmazonGetStatusEncryptRequestUseCase();
	ProcessPaymentUseCase getLannenoSyncPaymentResponseUseCase();
	// </editor-fold>
}
