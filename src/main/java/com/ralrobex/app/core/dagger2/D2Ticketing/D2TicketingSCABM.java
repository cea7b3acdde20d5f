/*
 * Abstract binding declarations for the ticketing subcomponent. Each method takes a concrete
 * implementation as its parameter and names the interface it stands for as its return type. The
 * first pairs TicketingComponent's builder with the generic ComponentBuilder type. The rest pair
 * the ticket presenter, the ticket, stop, route and fare models, and the Wi-Fi, permission,
 * location and analytics helpers with their interfaces. The class holds no state and no method
 * bodies.
 */
package com.ralrobex.app.core.dagger2.D2Ticketing;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.permission.LocationEnabler;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.wifi.WifiAutoLogin;
import com.ralrobex.wifi.WifiChipHolder;
import com.calsato.LocationCallbacks;
import com.calsato.PermissionCallbacks;
import com.zallevik.IFare;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.zallevik.TicketPresenter2;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.event.clevertap.CleverTapEventManager;

/**
 * Abstract binds module of the ticketing subcomponent: binds the ticketing
 * implementations to their interfaces.
 */
public abstract class D2TicketingSCABM {

	/**
	 * Binds the builder of the ticketing subcomponent as a ComponentBuilder.
	 *
	 * @param D2TicketingActivityComponentBuilder The builder of the ticketing subcomponent.
	 * @return A base component - ComponentBuilder.
	 */
	public abstract ComponentBuilder bindsD2TicketingSC_Builder(TicketingComponent.TicketingComponentBuilder D2TicketingActivityComponentBuilder);

	/**
	 * The agency TicketPresenter is paired with the TicketPresenter2 interface.
	 */
	public abstract TicketPresenter2 bindsTicketPresenter(TicketPresenter ticketPresenter);

	public abstract ITicketInfo bindsTicketInfo(TicketInfo ticketInfo);

	public abstract IStop bindsStop(Stop stop);

	public abstract IRoute bindsRoute(Route route);

	/**
	 * FareEntity comes from the data layer, while the other models come from the agency mticketing
	 * models package.
	 */
	public abstract IFare bindsFare(FareEntity fareEntity);

	public abstract WifiAutoLogin bindsIWifiAL(WifiChipHolder manager);

	public abstract PermissionCallbacks bindsIPermissionManager(PermissionManager manager);

	public abstract LocationCallbacks bindsILocationStatusManager(LocationEnabler enabler);

	/**
	 * CleverTapEventManager is the implementation paired with AnalyticsClient.
	 */
	public abstract AnalyticsClient bindsICleverTapEventManager(CleverTapEventManager enabler);

}
