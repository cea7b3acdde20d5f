/*
 * One row in the nearby-bus list. It holds one route along with shared navigation, booking state
 * and analytics, and exposes the route name and the last stop's short name for binding. On a tap
 * it writes the route into the booking state, logs, sends an event and opens from-stop selection.
 */
package com.ralrobex.ticketing.home;

import android.view.View;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Provider;

public class RouteItemViewModel extends BaseActivity2 {

    private TicketNavigator navigator;
    private BookingState repository;
    private Route2 route;
    public String startStop;
    public String endStop;
    private boolean enabled;
    private Provider<Event<OtherProductEvent>> eventProvider;
    private int position;

    private EventLogger logger;

    /**
     * position is the row's 1-based index as counted by the routes subscriber. The route must have
     * at least one stop, because get(size()-1) on an empty list throws IndexOutOfBoundsException.
     */
    public RouteItemViewModel(TicketNavigator navigator, BookingState repository,
                              Route2 route, Provider<Event<OtherProductEvent>> eventProvider,
                              int position, EventLogger logger) {
        this.navigator = navigator;
        this.repository = repository;
        this.route = route;
        this.startStop = this.route.getName();
        this.endStop = route.getStops().get(route.getStops().size()-1).getShortName();
        this.enabled = true;
        this.eventProvider= eventProvider;
        this.position=position;
        this.logger=logger;
        notifyPropertyChanged(BR.expandMap);
        notifyPropertyChanged(BR.itineraryMode);
    }

    public void onSelected(View view) {
        repository.setRoute(route);
        // Both stops are cleared so the flow starts again with only the route chosen. The cast
        // fixes which setFromStop signature receives the null.
        repository.setFromStop((Stop2) null);
        repository.setToStop(null);
        // enabled is private and only set to true in the constructor, so the loaded flag is always
        // written as true.
        repository.setLoaded(enabled);
        logger.sendEntry(logger.logMessage("POSITION: "+position));
        sendNearbyBusEvent();
        navigator.openFromStopSelection(false);

    }

    /**
     * Takes an event from the provider on each tap, tags it with the nearby-bus tap value and
     * sends it.
     */
    private void sendNearbyBusEvent() {
        Event<OtherProductEvent> nearByBuEvent =eventProvider.get();
        nearByBuEvent.properties().setUITaps(OtherProductEvent.UITapValues.BT_NEARBY_BUS_SELECTED.getValue());
        nearByBuEvent.send();
    }
}
