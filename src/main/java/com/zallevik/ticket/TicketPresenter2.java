/*
 * Assembles a ticket from route, stop and reservation data and passes it to the injected
 * interactor, while also serving as the interactor's ticket view. The injected route, stop, fare
 * and ticket-info objects are filled in place by the mappers rather than created per call, so each
 * booking overwrites the data of the previous one. bookTicket prepares the ticket and then wires
 * the company, activity, view and ticket info into the interactor, and onTicketViewReady later
 * proceeds on the UI thread. Wifi failures and scan results are forwarded to the interactor.
 */
package com.zallevik.ticket;

import android.app.Activity;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.zallevik.IFare;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.zallevik.TicketView;
import com.zallevik.mapping.FareMapper;
import com.zallevik.mapping.RouteMapper;
import com.zallevik.mapping.StopMapper;

import java.util.List;

import javax.inject.Inject;

public class TicketPresenter2 implements TicketView {

    @Inject
    com.lanneno.agency.TicketPresenter interactor;

    @Inject
    IRoute route;

    @Inject
    IStop routeToStop;

    @Inject
    IStop routeFromStop;

    @Inject
    IStop ticketToStop;

    @Inject
    IStop ticketFromStop;

    @Inject
    IStop ticketToStageStop;

    @Inject
    IStop ticketFromStageStop;

    @Inject
    IFare fare;

    @Inject
    ITicketInfo ticketInfo;

    @Inject
    public TicketPresenter2() {
    }

    /**
     * Set through setActivity before bookTicket or onTicketViewReady, since both use it.
     */
    Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void prepareTicket(Stop2 from, Stop2 to, Stop2 fromStage, Stop2 toStage, Reservation reservation, Route2 route2, Integer noOfTickets, boolean isForward, String correlationId) {
        ticketInfo.setRoute(route);
        // The route's stop slots get the dedicated injected stops so that RouteMapper can fill
        // them at the end.
        route.setToStop(routeToStop);
        route.setFromStop(routeFromStop);
        ticketInfo.setFromStop(StopMapper.fillStop(ticketFromStop, from));
        ticketInfo.setToStop(StopMapper.fillStop(ticketToStop, to));
        ticketInfo.setFromStageStop(StopMapper.fillStop(ticketFromStageStop, fromStage));
        ticketInfo.setToStageStop(StopMapper.fillStop(ticketToStageStop, toStage));
        ticketInfo.setFare(FareMapper.fillFare(fare, reservation));
        ticketInfo.setNumberOfTickets(noOfTickets);
        // divide the fare values by the number of tickets
        ticketInfo.getFare().setRate(ticketInfo.getFare().getAmount() / noOfTickets);
        ticketInfo.getFare().setAmount(ticketInfo.getFare().getRate() / noOfTickets);
        ticketInfo.setCorrelationId(correlationId);

        // Runs last, writing the route's id, direction, end stops and name into the route already
        // attached to ticketInfo.
        RouteMapper.fillRoute(route, route2, isForward);
    }

    public void bookTicket(Stop2 from, Stop2 to, Stop2 fromStage, Stop2 toStage, Reservation reservation, Route2 route2, Integer noOfTickets, Agency2 company, boolean isForward, String correlationId) {
        prepareTicket(from, to, fromStage, toStage, reservation, route2, noOfTickets, isForward, correlationId);
        interactor.setCompany(company);
        interactor.associateView(activity);
        interactor.setTicketView(this);
        // Ticket info is handed over only after prepareTicket has filled it.
        interactor.setTicketInfo(ticketInfo);
    }

    public void reportFailure(WifiStateEvent state, long timestamp) {
        interactor.onCustomFailure(state, timestamp);
    }

    public ApEntry handleScanResults(List<ApEntry> apList, long timestamp) {
        return interactor.onScanResultsFound(apList, timestamp);
    }


    @Override
    public void onTicketViewReady() {
        // Posted to the UI thread because the progress dialog is dismissed here; when already on
        // that thread, runOnUiThread runs it at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                interactor.checkNetworkAndProceed(ticketInfo);
            }
        });
    }

}
