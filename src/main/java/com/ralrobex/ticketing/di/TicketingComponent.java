/*
 * Component interface for the ticketing feature, which TicketBaseActivity looks up through
 * ComponentLocator. It injects four nested helper classes and exposes WifiAutoLogin. It also hands
 * out the builder for the activity-scoped component in the di.component package, which the
 * activity configures with its own module.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.ticketing.booking.BookingPresenter;
import com.ralrobex.ticketing.routeselection.ScanRouteSelectionViewModel;
import com.ralrobex.ticketing.home.RecentTicketPresenter;
import com.ralrobex.ticketing.home.TicketScanViewModel;
import com.ralrobex.wifi.WifiAutoLogin;

public interface TicketingComponent extends BaseComponent {


    void inject(BookingPresenter.BookingSubmitter bookingSubmitter);

    void inject(RecentTicketPresenter ticketPresenter);

    void inject(ScanRouteSelectionViewModel.ScanRouteLauncher scanRouteLauncher);

    void inject(TicketScanViewModel.SyncHelper scanSyncHelper);

    WifiAutoLogin getIWifiAL();

    com.ralrobex.ticketing.di.component.TicketingComponent.Builder getD2TicketingActivitySC_Builder();

    /**
     * Builder contract for this component, expressed through the shared ComponentBuilder type.
     */
    interface TicketingComponentBuilder extends ComponentBuilder<TicketingComponent> {
    }
}
