/*
 * Shows one recent ticket as source, destination and bus number, and rebooks it on tap. A tap logs
 * an analytics entry, loads the full route by id, and, once the route arrives, copies it and the
 * matching stops into the shared BookingState with a count of one. It then opens the booking
 * screen. The analytics fields are filled by RecentTicketPresenterInjector after construction, so
 * they are not ready inside the constructor.
 */
package com.ralrobex.ticketing.home;

import android.view.View;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.ProgressDialogUtils;

import javax.inject.Inject;
import javax.inject.Provider;

public class RecentTicketPresenter extends BaseActivity2 {
    @Inject
    EventLogger analyticsLogger;

    @Inject
    Tracking.State analyticsTracker;

    private TicketNavigator progressController;

    private BookingState ticketAdapter;

    private ProductUseCase fetchTicketsUseCase;

    private RecentTicket ticketInfo;

    private Provider<Event<OtherProductEvent>> otherProductEventProvider;

    public RecentTicketPresenter(RecentTicket ticketInfo, TicketNavigator recentTicketRequester, BookingState appendableTicketIdentifier, Provider<Event<OtherProductEvent>> otherProductEventProvider, ProductUseCase ticketsRequester) {
        this.ticketInfo = ticketInfo;
        this.progressController = recentTicketRequester;
        this.ticketAdapter = appendableTicketIdentifier;
        this.fetchTicketsUseCase = ticketsRequester;
        this.otherProductEventProvider = otherProductEventProvider;
        // Notifies the bound properties right away so the card shows the ticket passed in.
        notifyPropertyChanged(BR.recentTicketSource);
        notifyPropertyChanged(BR.recentTicketDestination);
        notifyPropertyChanged(BR.scheduleNumberStr);
    }

    public String getSourceName() {
        return ticketInfo.getFromStopAliasName();
    }

    public String getDestinationName() {
        return ticketInfo.getToStopAliasName();
    }

    public String getBusNumber() {
        return ticketInfo.getRouteAliasName();
    }

    public void onRecentClick(View view) {
        // Enters the tracking state before sending the entry, so the entry is logged under that
        // state.
        analyticsLogger.enterState(analyticsTracker);
        analyticsLogger.sendEntry(analyticsLogger.logMessage("STALE_TICKET"));

        ProductUseCase.ProductRequest request = new ProductUseCase.ProductRequest();
        request.productId = ticketInfo.getRouteId();
        fetchTicketsUseCase.execute(new RecentTicketSubscriber(), request);

        // The dialog is dismissed by RecentTicketSubscriber on completion or error.
        ProgressDialogUtils.show(false, progressController.getActivity(), "Loading...");
    }

    public final class RecentTicketSubscriber extends DefaultObserver {
        @Override
        public void onNext(Object o) {
            onTicketsLoaded((Route2) o);
        }

        /**
         * A stop sets from or to only when both its id (ignoring case) and its stage match. If no
         * stop matches, that end keeps its earlier value in BookingState, and a later match in the
         * list overwrites an earlier one.
         */
        public void onTicketsLoaded(Route2 route) {
            super.onNext(route);
            ticketAdapter.setRoute(route);
            for (Stop2 stop : route.getStops()) {
                if (stop.getStopId().equalsIgnoreCase(ticketInfo.getFromStopId()) && stop.getStage() == ticketInfo.getFromStopStageNumber()) {
                    ticketAdapter.setFromStop(stop);
                }
                if (stop.getStopId().equalsIgnoreCase(ticketInfo.getToStopId()) && stop.getStage() == ticketInfo.getToStopStageNumber()) {
                    ticketAdapter.setToStop(stop);
                }
            }

            // The count is reset to one whatever the original ticket held.
            ticketAdapter.setTicketCount(1);
            Event<OtherProductEvent> otherProductEventEvent = otherProductEventProvider.get();
            otherProductEventEvent.properties().setUITaps(OtherProductEvent.UITapValues.BT_TAP_RECENT.getValue());
            otherProductEventEvent.send();

            // Opened only after the BookingState is filled, so the booking screen reads the
            // complete selection.
            progressController.openTicketBooking(false);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            ProgressDialogUtils.dismiss();
        }

        @Override
        public void onError(Throwable e) {
            // The dialog is dismissed before the base observer handles the error.
            ProgressDialogUtils.dismiss();
            super.onError(e);
        }
    }

}
