package com.zallevik;

import android.app.Activity;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.interactor.ApEntry;
import com.zallevik.ticket.PendingTicketPresenter;

import java.util.List;

/**
 * Presenter driving the ticket flow. It is bound to an activity, a ticket view, a company and
 * ticket info through the setters below.
 */
public interface TicketPresenter2 {

    /**
     * Method to associate an activity with the presenter.
     *
     * @param activity Activity that will be associated to.
     */
    public void associateView(Activity activity);

    /**
     * Method to set the ticket info.
     *
     * @param ticketInfo Info of the generated ticket.
     */
    public void setTicketInfo(ITicketInfo ticketInfo);


    /**
     * View whose onTicketViewReady callback this presenter can invoke.
     */
    public void setTicketView(TicketView ticketView);


    /**
     * Agency the ticket is issued for.
     */
    void setCompany(Agency2 company);

    /**
     * Method that checks for network and accordingly proceeds with the ticket.
     *
     * @param ticketInfo Required ticket details.
     */
    public void checkNetworkAndProceed(ITicketInfo ticketInfo);

    /**
     * Opens the feedback screen from the given activity.
     */
    public void navigateToFeedbackScreen(Activity context);

    /**
     * Method to check if there are any pending tickets.
     *
     * @param pendingTicketListener Listener.
     */
    public void checkForPendingTicket(PendingTicketPresenter.PendingTicketListener pendingTicketListener);

    /**
     * Method to proceed with the flow on selecting/matching the scanned Ap.
     *
     * @param scanResult   Scanned Aps.
     * @param elapsedRealtime time.
     */
    public ApEntry onScanResultsFound(List<ApEntry> scanResult, long elapsedRealtime);

    /**
     * Method to be invoked on a custom failure.
     *
     * @param failureReason Custom failure reason.
     * @param now           Time of failure.
     */
    public void onCustomFailure(WifiStateEvent failureReason, long now);

}
