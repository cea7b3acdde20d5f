package com.ralrobex.app.core.dagger2.D2Payment;

import com.ralrobex.app.payment.PaymentStatusPoller;
import com.ralrobex.app.payment.PgBalanceSource;
import com.ralrobex.app.payment.SilentPayBalanceSource;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.gateway.StatusApi;
import com.ralrobex.domain.payment.gateway.TokenApi;

/**
 * Binds the activity subcomponent builder as a ComponentBuilder and binds each gateway interface
 * to its app-layer source. The StatusApi bound to PaymentStatusPoller is the type returned by
 * getAmazonGetStatus.
 */
public abstract class D2PaymentActivitySCABM {

	/**
	 * Binds the builder of {@link D2PaymentActivitySC} as a ComponentBuilder.
	 *
	 * @param EventTicketingActivitySCBuilder The builder of the payment activity subcomponent.
	 * @return A base component - ComponentBuilder.
	 */
	public abstract ComponentBuilder bindsD2PaymentActivitySC_Builder(D2PaymentActivitySC.Builder EventTicketingActivitySCBuilder);


	public abstract TokenApi bindsAmazonAccountLink(SilentPayBalanceSource source);

	public abstract PgBalanceApi bindsFetchWalletBalance(PgBalanceSource source);

	public abstract StatusApi bindsAmazonGetStatus(PaymentStatusPoller handler);
}
