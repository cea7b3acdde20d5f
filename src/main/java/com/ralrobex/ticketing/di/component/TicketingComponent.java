/*
 * Declares the injection entry points for the ticketing screens. Each inject overload fills the
 * dependencies of one activity type, plus one for TicketScanViewModel. Builder adds a
 * D2TicketingActivitySCM step that takes the TicketingModule supplying the Activity and Context.
 */
package com.ralrobex.ticketing.di.component;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.ticketing.booking.TicketBookingActivity;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.ticketing.home.TicketScanViewModel;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;

public interface TicketingComponent extends BaseComponent {

    void inject(TicketHomeActivity ticketHomeActivity);

    void inject(TicketBookingActivity ticketBookingActivity);

    void inject(TicketRouteSelectionActivity ticketRouteSelectionActivity);

    void inject(TicketStopSelectionActivity ticketStopSelectionActivity);

    void inject(TicketScanRouteSelectionActivity ticketScanRouteSelectionActivity);

    /**
     * Takes the view model itself rather than an activity, so its members can be filled on an
     * existing instance.
     */
    void inject(TicketScanViewModel presenter);

    interface Builder extends ComponentBuilder<TicketingComponent> {

        Builder D2TicketingActivitySCM(TicketingModule module);
    }
}
