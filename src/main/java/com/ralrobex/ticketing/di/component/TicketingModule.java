/*
 * Holds the Activity a ticketing screen was opened with and builds each screen's presenter or view
 * model from dependencies handed in by the factory classes in this package. Every provide method
 * follows the same order: construct the object with its collaborators, run the given members
 * injector on it, then return it. Each call therefore yields a new instance. getActivity and
 * getContext both return the stored Activity.
 */
package com.ralrobex.ticketing.di.component;

import android.app.Activity;
import android.content.Context;

import com.ralrobex.domain.slab.ListItemsUseCase;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.domain.slab.ProductsUseCase;
import com.ralrobex.domain.slab.FilteredProductsUseCase;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.slab.FetchItemUseCase;
import com.ralrobex.domain.slab.SlabCalculation;
import com.ralrobex.ticketing.booking.BookingPresenter;
import com.ralrobex.ticketing.home.TicketScanViewModel;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ticketing.routeselection.RouteSearchViewModel;
import com.ralrobex.ticketing.routeselection.ScanRouteSelectionViewModel;
import com.ralrobex.ticketing.stopselection.StopSelectionPresenter;

import dagger.MembersInjector;

public class TicketingModule {

    /**
     * The only state in the module and never reassigned; both getters return this same reference,
     * including null if the constructor got null.
     */
    private final Activity activity;

    public TicketingModule(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * An Activity is a Context, so the same object is returned under the wider type; callers
     * receive the activity, not an application context.
     */
    public Context getContext() {
        return activity;
    }

    public TicketScanViewModel provideHomePresenter(BookingState bookingState,
                                           TicketNavigator navigator,
                                           ListItemsUseCase itemsUseCase,
                                           ProductUseCase productUseCase,
                                           FilteredProductsUseCase filteredProductsUseCase,
                                           MembersInjector<TicketScanViewModel> membersInjector) {
        // The constructor takes navigator before booking state, the reverse of this method's
        // parameter order.
        TicketScanViewModel homePresenter = new TicketScanViewModel(navigator, bookingState, itemsUseCase, productUseCase,filteredProductsUseCase);
        // Members are injected only after the constructor returns, so the constructor cannot rely
        // on injected fields.
        membersInjector.injectMembers(homePresenter);
        return homePresenter;
    }

    public BookingPresenter provideBookingPresenter(BookingState state,
                                             TicketNavigator navigator,
                                             SlabCalculation slabCalculation,
                                             FetchItemUseCase fetchItemUseCase,
                                             ProductUseCase productUseCase,
                                             MembersInjector<BookingPresenter> presenterMembersInjector) {
        // Unlike the view models, the booking presenter takes booking state before navigator.
        BookingPresenter bookingPresenter = new BookingPresenter(
                state, navigator, slabCalculation, fetchItemUseCase, productUseCase);
        presenterMembersInjector.injectMembers(bookingPresenter);
        return bookingPresenter;
    }


    public RouteSearchViewModel provideRouteSelectionPresenter(BookingState state,
                                                        TicketNavigator navigator,
                                                        ProductsUseCase productsUseCase,
                                                MembersInjector<RouteSearchViewModel> presenterMembersInjector) {
        // Built from navigator, state and the plural products use case; no filtered-products use
        // case is passed here, unlike the scan variant below.
        RouteSearchViewModel bookingPresenter = new RouteSearchViewModel(
                navigator, state, productsUseCase);
        presenterMembersInjector.injectMembers(bookingPresenter);
        return bookingPresenter;
    }

    public ScanRouteSelectionViewModel provideScanRouteSelectionPresenter(BookingState state,
                                                                   TicketNavigator navigator,
                                                        FilteredProductsUseCase filteredProductsUseCase,
                                                        MembersInjector<ScanRouteSelectionViewModel> presenterMembersInjector) {
        // Same shape as the route-selection view model, but given the filtered-products use case
        // instead of the products one.
        ScanRouteSelectionViewModel presenter = new ScanRouteSelectionViewModel(
                navigator, state, filteredProductsUseCase);
        presenterMembersInjector.injectMembers(presenter);
        return presenter;
    }


    public StopSelectionPresenter provideStopSelectionPresenter(BookingState state,
                                                         TicketNavigator navigator,
                                                         MembersInjector<StopSelectionPresenter> presenterMembersInjector) {
        // Needs only navigator and booking state; member injection follows as in the other provide
        // methods.
        StopSelectionPresenter stopSelectionPresenter = new StopSelectionPresenter(
                navigator, state);
        presenterMembersInjector.injectMembers(stopSelectionPresenter);
        return stopSelectionPresenter;
    }
}
