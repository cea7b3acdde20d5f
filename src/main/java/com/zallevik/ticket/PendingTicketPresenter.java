/*
 * Starts a pending-ticket check by handing the company, the current activity and a callback to the
 * injected interactor.
 */
package com.zallevik.ticket;

import android.app.Activity;

import com.ralrobex.domain.agency.Agency2;

import javax.inject.Inject;

public class PendingTicketPresenter {

    @Inject
    public com.lanneno.agency.TicketPresenter interactor;

    @Inject
    public PendingTicketPresenter() {
    }

    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * setActivity should be called first; otherwise the interactor is associated with null.
     */
    public void startPendingTicketCheck(Agency2 company, final PendingTicketListener pendingTicketListener) {
        interactor.setCompany(company);
        interactor.associateView(activity);
        interactor.checkForPendingTicket(pendingTicketListener);
    }


    public interface PendingTicketListener {
        void onPendingTicket();
    }

}
