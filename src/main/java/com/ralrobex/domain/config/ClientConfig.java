/*
 * Supplies the client-side TicketConfig as a set of constants: key strings for ticket,
 * pre-booking, payment, feedback and sync state, two action strings, an origin tag, a pass mode,
 * two integer limits and a ticket flow factory. Every method returns a fixed value, so instances
 * hold no state and any two behave alike. The flow it returns comes from
 * RxTransformers.wrapInObservable() and ignores the loader and params it is given, unlike
 * ServerConfig, which passes both to applyPriceRules.
 */
package com.ralrobex.domain.config;

import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.slab.RxTransformers;
import com.ralrobex.domain.slab.SlabCalculation;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class ClientConfig implements TicketConfig {
    @Override
    public String getOrigin() {
        // The origin tag "CLIENT" pairs with the pass mode "STAGE"; ServerConfig returns "SERVER"
        // and "DISTANCE" for the same two getters.
        return "CLIENT";
    }

    @Override
    public String getPassMode() {
        return "STAGE";
    }

    @Override
    public String getLastTicketKey() {
        // ServerConfig returns null for this key and for most of the other key getters, so code
        // written against TicketConfig cannot count on a non-null key.
        return "last_ticket_details";
    }

    /**
     * Key that stores whether a sync request
     * is required for NMMT ticket history.
     *
     * @return The key.
     */
    @Override
    public String getNmmtSyncFlagKey() {
        return "is_nmmt_ticket_history_sync_required";
    }

    @Override
    public String getPreBookedTicketKey() {
        return "pre_booked_ticket";
    }

    @Override
    public String getNmmtStartTimestampKey() {
        return "nmmt_transaction_start_timestamp";
    }

    @Override
    public String getNmmtSessionIdKey() {
        return "NmmtLastSessionId";
    }

    @Override
    public String getNmmtS1AttemptCountKey() {
        return "NmmtS1AttemptCount";
    }

    @Override
    public String getNmmtS1AttemptTimeKey() {
        return "NmmtS1AttemptTime";
    }

    /**
     * The request codes of the two ticket-sync alarms, 300 for the short one and 350 for the long
     * one; ServerConfig returns -1 for both.
     */
    @Override
    public int getS1AttemptLimit() {
        return 300;
    }

    @Override
    public int getS1TimeLimit() {
        return 350;
    }

    @Override
    public String getPreBookPaymentKey() {
        return "pre_book_payment_details";
    }

    @Override
    public String getCompanyReferenceKey() {
        return "company_reference_ID";
    }

    @Override
    public String getLastTicketRatedKey() {
        return "is_last_ticket_rated";
    }

    @Override
    public String getFirstNmmtBookedKey() {
        return "is_first_nmmt_ticket_booked";
    }

    @Override
    public String getLastTicketStatusAction() {
        // This is the same action string that ServerConfig returns, so both configurations share
        // this one value.
        return "com.lanneno.IF_LAST_TICKET_STATUS";
    }

    @Override
    public String getSyncRequiredKey() {
        return "is_synch_required";
    }

    @Override
    public String getLastTicketSyncStatusKey() {
        return "lastTicketSyncStatus";
    }

    @Override
    public String getNmmtPendingTicketKey() {
        return "IS_NMMT_PENDING_TICKET";
    }

    @Override
    public String getLastTicketFeedbackKey() {
        return "last_ticket_feedback_details";
    }

    @Override
    public String getPendingPaymentTicketAction() {
        // Here the pending-payment action string differs from ServerConfig's, so each
        // configuration has its own action.
        return "com.lanneno.MAKE_PENDING_PAYMENT_TICKET";
    }

    @Override
    public Function<Reservation, ObservableSource<Reservation>> createTicketFlow(
            ObservableIntMapLoader mapLoader, SlabCalculation.Params params) {
        // Neither mapLoader nor params reaches the returned function, because it is built only
        // from wrapInObservable. Changing either argument therefore has no effect on this path.
        return RxTransformers.wrapInObservable();
    }
}
