package com.ralrobex.ticketing.routeselection;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.slab.ProductsUseCase;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.view.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Model for the route search lookup screen.
 * <p/>
 * Responsible for matching the search string from the UI with the route data in the model.
 *
 */
public class RouteSearchViewModel extends BaseActivity2 {

    /**
     * Stores the selected route.
     */
    private BookingState routeSelector;

    /**
     * Handles the launching of the next screen.
     */
    private TicketNavigator router;

    /**
     * Loads all the routes.
     */
    private ProductsUseCase routeLoader;

    /**
     * Our collection of {@link RouteItemViewModel} objects.
     * This is the collection we lookup our routes in.
     */
    private ObservableList<RouteItemViewModel> routeItems;

    /**
     * Our initial collection of routes.
     */
    private List<Route2> allRoutes;

    /**
     * Indicates whether we're currently loading all the routes.
     */
    private boolean loading = true;

    /**
     * The event generator.
     */
    @Inject
    javax.inject.Provider<Event<OtherProductEvent>> eventProvider;

    @Inject
    EventLogger eventFactory;

    /**
     * Creates a new instance of the {@link RouteSearchViewModel} class.
     *
     * @param locationnavigator   the navigation portal.
     * @param selector the view state.
     * @param loader   the route loader.
     */
    public RouteSearchViewModel(TicketNavigator locationnavigator, BookingState selector, ProductsUseCase loader) {
        this.routeSelector = selector;
        this.router = locationnavigator;
        this.routeLoader = loader;

        // Created once and later only cleared or appended to, so bindings holding this list keep
        // seeing changes.
        this.routeItems = new ObservableArrayList<>();
    }

    /**
     * Starts loading all the routes.
     */
    @Override
    public void initState(Bundle savedInstanceState) {

        // Raised before loading starts. loading is already true from construction.
        notifyPropertyChanged(BR.setupToolbar);

        RouteListSubscriber subscriber = new RouteListSubscriber();

        // A null request is passed. Results arrive in RouteListSubscriber.
        routeLoader.execute(subscriber, null);
    }

    @Override
    public void onHide() {
        // Runs on every resume: a route chosen before is released, so the user picks again.
        routeSelector.reset();
    }

    /**
     * Sends the back-press event.
     */
    @Override
    public void onEnter() {
        // A fresh event is drawn for each send.
        Event<OtherProductEvent> event = eventProvider.get();
        event.properties().setUITaps(OtherProductEvent.UITapValues.BT_BUS_NUMBER_BACK_PRESS.getValue());
        event.send();
    }

    /**
     * Sets the current page view state.
     */
    private void setLoading(boolean isLoading) {
        // isNoResults reads loading, so both notifications follow every change of the flag.
        loading = isLoading;
        notifyPropertyChanged(BR.setupToolbar);
        notifyPropertyChanged(BR.listVisible);
    }

    /**
     * @return whether we're in the loading screen state.
     */
    public boolean getLoading() {
        return this.loading;
    }

    /**
     * Handles route search result subscription from {@link ProductsUseCase}.
     */
    public final class RouteListSubscriber extends DefaultObserver<List<Route2>> {
        @Override
        public void onNext(List<Route2> routeList) {
            onRoutesLoaded(routeList);
        }

        public void onRoutesLoaded(List<Route2> routeList) {
            super.onNext(routeList);

            // Kept as the source list that filterRoutes searches.
            allRoutes = routeList;

            int index = 0;
            for (Route2 route : routeList) {
                routeItems.add(new RouteItemViewModel(router, routeSelector, route, false, eventProvider, index, eventFactory));
                index++;
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Loading ends on completion or on error, so isNoResults can become true after a
            // failure.
            setLoading(false);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            setLoading(false);
        }
    }

    /**
     * @return the internal list of all route items built up in this screen.
     */
    public ObservableList<RouteItemViewModel> getRouteItems() {
        return routeItems;
    }

    /**
     * @return whether there are no results to show.
     */
    public boolean isNoResults() {
        // False while loading, even when the list is empty.
        return (!loading && routeItems.size() == 0);
    }

    /**
     * Handles the drawable clicked event from the edit text.
     */
    public void onDrawableClicked(View v, OnEdgeClickListener.Edge right) {
        // The view must be a CustomFontEditText; any other view throws ClassCastException.
        CustomFontEditText e = (CustomFontEditText) v;

        // only the right-hand drawable is handled
        if (right == OnEdgeClickListener.Edge.RIGHT) {
            e.setText("");
        }
    }

    /**
     * Lookup route entries based on text typed by the user.
     * @param c the Editable that has the text in it.
     */
    public void onSearchTextChanged(Editable c) {
        // The list is rebuilt on every text change, and positions restart at 0.
        routeItems.clear();

        // filter to get our items.
        int pos = 0;
        for (Route2 route : this.filterRoutes(c.toString())) {
            routeItems.add(new RouteItemViewModel(router, routeSelector, route, false, eventProvider, pos, eventFactory));
            pos++;
        }

        notifyPropertyChanged(BR.listVisible);
    }

    /**
     * Filter the routes based on the search query, generating an
     * event if the search query yielded no results.
     *
     * @param search the search query.
     * @return a list of routes.
     */
    public List<Route2> filterRoutes(String search) {
        // Before routes load, this returns an empty list and sends no event. A null or empty
        // search returns allRoutes itself, so callers must not modify the result. Otherwise the
        // query and the names are compared without punctuation and in upper case: "12-a" against
        // "12A Express" gives "12A" and "12AEXPRESS", a prefix match.
        List<Route2> items;
        if (this.allRoutes == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>();

            if (search == null || search.length() == 0)
                items = this.allRoutes;
            else {
                // A query made only of punctuation becomes empty, and every name starts with the
                // empty string, so every route matches in step 1.
                String filterstring = search.replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
                // STEP #1 apply startswith.
                for (Route2 route : this.allRoutes) {
                    String name = route.getName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
                    // Prefix matches are collected first so that they lead the list.
                    if (name.startsWith(filterstring))
                        items.add(route);
                }

                // STEP #2 apply contains.
                for (Route2 route : this.allRoutes) {
                    String name = route.getName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
                    // Excluding prefix matches stops routes from step 1 being added twice.
                    if (name.contains(filterstring) && !name.startsWith(filterstring))
                        items.add(route);
                    else {
                        // STEP 3 otherwise match against a stop code.
                        if (this.routeSelector.needsStops()) {
                            String stop = route.getFirstStop().getStopCode().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
                            if (stop.contains(filterstring) && !name.startsWith(filterstring))
                                items.add(route);
                        } else {
                            String stop = route.getLastStop().getStopCode().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
                            if (stop.contains(filterstring) && !name.startsWith(filterstring))
                                items.add(route);
                        }
                    }
                }

                // Lastly, report a search without results.
                if (items.isEmpty()) {
                    // Sent only for a non-empty search with no matches, and the raw search text is
                    // reported.
                    Event<OtherProductEvent> event = eventProvider.get();
                    event.properties().setRouteSearchEntryNoResult(search);
                    event.send();
                }
            }
        }

        return items;
    }

    /**
     * @return a binding variable id.
     */
    public int getHintResId() {
        // The value comes from BR, the binding id class.
        return BR.item;
    }
}
