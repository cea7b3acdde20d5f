/*
 * Holds the provider methods for the app graph. Each method either constructs its result from its
 * arguments or obtains it from a static accessor. The class keeps no state, so every call produces
 * or fetches a result anew.
 */
package com.ralrobex.app.core.dagger2.D2App;

import dagger.MembersInjector;

import android.content.Context;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.app.planner.PlannerSummaryService;
import com.ralrobex.di.BaseComponent;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;
import com.ralrobex.shipper.ShipperComponent;
import com.lanneno.event.clevertap.CleverTapEventManager;

public class D2AppM
{
	public PlannerSummaryService getPlannerSummary(Context context)
	{
		return new PlannerSummaryService(context);
	}

	public CleverTapEventManager getCleverTapEventManager(Context applicationContext)
	{
		// Returns whatever the event manager's getInstance yields for this context, rather than
		// building a new object here.
		return CleverTapEventManager.getInstance(applicationContext);
	}

	public AmazonPaymentPresenter getPaymentHubViewModel(SubmitPaymentUseCase paymentAPIUseCase, MembersInjector<AmazonPaymentPresenter> membersInjector)
	{
		// Constructor dependencies go in first, then the members injector fills the remaining
		// injectable fields, so the presenter is complete when it is returned.
		AmazonPaymentPresenter amazonPaymentPresenter = new AmazonPaymentPresenter(paymentAPIUseCase);
		membersInjector.injectMembers(amazonPaymentPresenter);
		return amazonPaymentPresenter;
	}

	public BaseComponent d2ShipperBTSC(ShipperComponent.Builder builder)
	{
		ShipperComponent shipperComponent = builder.build();
		// getComponentCreator is called once on the new component and its result is discarded. The
		// component itself is returned typed as BaseComponent.
		shipperComponent.getComponentCreator();
		return shipperComponent;
	}
}
