/*
 * Declares the app-level component. It is built from an application Context, an AssetManager and a
 * logger component, and it exposes a few shared objects along with members-injection entry points
 * for activities, presenters and the application. Callers first set all three builder inputs and
 * call build(). They then either pull objects through the getters or pass their own instances to
 * an inject method. MainInjector is one of the objects exposed, so code holding this component can
 * reach subcomponents through it.
 */
package com.ralrobex.app.core.dagger2.D2App;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrobex.app.core.dagger2.MainInjector;
import com.ralrobex.di.Component;
import com.ralrobex.domain.planner.service.ProfilePlannerService;
import com.ralrobex.hotspot.HotspotLocationMapper;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.core.D2LoggerC;
import com.ralrobex.wifi.WifiAutoLogin;
import com.ralrobex.wifi.bscd.conductor.state.ScanForConductorAp;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.dailypass.PassValidator;
import com.lanneno.agency.best.mticketing.optimizedS1.BestTicketPaymentManager;
import com.lanneno.agency.best.mticketing.ui.BestBuyTicketConnectionActivity;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.volleycode.LoggingResponseDelivery;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.MainCommunicationActivity;
import com.lanneno.ui.LannenoApplication;

public interface D2AppC extends Component
{
	/**
	 * All three setters return the builder so they can be chained before build().
	 */
	interface Builder
	{
		Builder  appContext(Context context);
		Builder  assetManager(AssetManager assetManager);
		/**
		 * Supplies an already built logger component, so that component must exist before this one
		 * can be built.
		 */
		Builder  D2LoggerC(D2LoggerC eventComponent);

		D2AppC build();
	}

	SmartScanUseCase getGetSmartScanResultUseCase();

	WifiAutoLogin getIWifiHelper();

	HotspotLocationMapper getHLMapper();

	EventLogger getALogger();

	ProfilePlannerService getPlannerSummary();

	/**
	 * Hands out the registry that looks up and builds subcomponents by Class key.
	 */
	MainInjector getMainInjector();

	/**
	 * The inject overloads take objects the app creates itself, such as activities and the
	 * application, so that their fields can be filled from this graph. Each one returns the same
	 * type it receives.
	 */
	ScanForConductorAp inject(ScanForConductorAp scanForConductorAp);

	LoggingResponseDelivery inject(LoggingResponseDelivery loggingResponseDelivery);

	LannenoApplication inject(LannenoApplication hotspotApplication);

	MainCommunicationActivity inject(MainCommunicationActivity mainCommunicationActivity);

	HomeActivity inject(HomeActivity ScannerActivity);

	ProfileCreationActivity inject(ProfileCreationActivity profileCreationActivity);

	PaymentOptionsActivity inject(PaymentOptionsActivity paymentOptionsActivity);

	TicketPresenter inject(TicketPresenter ticketPresenter);

	BestBuyTicketConnectionActivity inject(BestBuyTicketConnectionActivity bestBuyTicketConnectionActivity);

	BestTicketPaymentManager inject(BestTicketPaymentManager bookerPresenter);

	PassValidator inject(PassValidator justBookerPresenter);
}
