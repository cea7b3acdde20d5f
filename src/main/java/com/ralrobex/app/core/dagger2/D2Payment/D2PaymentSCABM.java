package com.ralrobex.app.core.dagger2.D2Payment;

import com.ralrobex.app.payment.AgencyPaymentSource;
import com.ralrobex.app.payment.AmazonRedirectSource;
import com.ralrobex.app.payment.AmazonTransactionStatusSource;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.domain.payment.gateway.AgencyPaymentBodyApi;
import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;

/**
 * Abstract binds module of {@link D2PaymentSC}.
 */
public abstract class D2PaymentSCABM {

	/**
	 * Binds the builder of {@link D2PaymentSC} as a ComponentBuilder.
	 *
	 * @param D2PaymentSCBuilder The builder of the payment subcomponent.
	 * @return A base component - ComponentBuilder.
	 */
	public abstract ComponentBuilder bindsD2PaymentSC_Builder(D2PaymentSC.Builder D2PaymentSCBuilder);

	/**
	 * Each method binds the parameter type to the return type. Here AgencyPaymentBodyApi comes
	 * from AgencyPaymentSource, AmazonEncryptApi from AmazonTransactionStatusSource, and
	 * AgencyPaymentMapApi from AmazonRedirectSource, whatever the method names say.
	 */
	public abstract AgencyPaymentBodyApi bindsMakePayment(AgencyPaymentSource source);

	public abstract AmazonEncryptApi bindsEncryptedGetStatusRequest(AmazonTransactionStatusSource source);

	public abstract AgencyPaymentMapApi bindsLannenoSyncTransaction(AmazonRedirectSource source);

}
