package com.ralrobex.ticketing.routeselection;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Provider;

/**
 * Model for the route search lookup item.
 * <p/>
 * Notifying the {@link BookingState} of user changes.
 *
 */
public class RouteItemViewModel extends BaseActivity2 {

    /**
     * Stores the selected route.
     */
    private BookingState routeSelector;

    /**
     * Handles the launching of the next screen.
     */
    private TicketNavigator router;

    /**
     * The name of the route (top-level display name)
     */
    private String routeName;

    /**
     * The name of the first stop.
     */
    private String firstStopName;

    /**
     * The name of the last stop.
     */
    private String lastStopName;

    /**
     * Passed to the booking state when this route is selected.
     */
    private boolean selectable;

    /**
     * The route definition.
     */
    private Route2 route;

    /**
     * The event provider.
     */
    private Provider<Event<OtherProductEvent>> eventProvider;

    /**
     * The position in the list.
     */
    private int position;

    /**
     * The logger
     */
    private EventLogger logger;

    /**
     * Creates the route model.
     * @param locationnavigator   the navigation gateway.
     * @param selector the route information carrier.
     * @param route    the route instance.
     * @param visible  the selectable flag.
     * @param provider the event generator.
     * @param position the list position.
     * @param logger   the logger.
     */
    public RouteItemViewModel(TicketNavigator locationnavigator, BookingState selector,
                              Route2 route, boolean visible,
                              Provider<Event<OtherProductEvent>> provider, int position, EventLogger logger) {
        // The route needs at least one stop, because an empty stop list throws
        // IndexOutOfBoundsException at the first-stop lookup. With a single stop, the first and
        // last stop names are the same.
        router = locationnavigator;
        routeSelector = selector;
        this.route = route;
        routeName = route.getName();
        firstStopName = route.getStops().get(0).getShortName();
        lastStopName = route.getStops().get(route.getStops().size() - 1).getShortName();
        selectable = visible;
        this.eventProvider = provider;
        this.position = position;
        this.logger = logger;

        // Raised only after every field is set, so listeners reading the getters see complete
        // values.
        notifyPropertyChanged(BR.lastStopName);
        notifyPropertyChanged(BR.routeName);
        notifyPropertyChanged(BR.firstStopName);
    }

    /**
     * @return the route name.
     */
    public String getRouteName() {
        return routeName;
    }

    /**
     * @return the first stop name.
     */
    public String getFirstStopName() {
        return firstStopName;
    }

    /**
     * @return the last stop name.
     */
    public String getLastStopName() {
        return lastStopName;
    }

    /**
     * @return whether the route is selectable.
     */
    public Boolean getSelectable() {
        // Boxes the primitive flag, so the result is never null.
        return selectable;
    }

    /**
     * Event handler for user taps on the route view.
     * @param view the route view that was tapped.
     */
    public void onRouteSelected(Object view) {
        // Picking a route clears both stops, so stops chosen for an earlier route are not carried
        // over. setLoaded receives the selectable flag.
        routeSelector.setRoute(route);
        routeSelector.setFromStop(null);
        routeSelector.setToStop(null);
        routeSelector.setLoaded(selectable);

        // The tap event is sent before navigating to stop selection.
        this.sendBusNumberSelectedEvent();
        router.openFromStopSelection(true);
    }

    private void sendBusNumberSelectedEvent() {
        // Each tap draws a fresh event from the provider.
        Event<OtherProductEvent> event = eventProvider.get();
        event.properties().setUITaps(OtherProductEvent.UITapValues.BT_BUS_NUMBER_SELECTED.getValue());
        event.send();
    }
}
