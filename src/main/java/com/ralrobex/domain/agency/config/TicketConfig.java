package com.ralrobex.domain.agency.config;

import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.slab.SlabCalculation;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * A ticketing agency's configuration: its origin and pass mode, the preference keys its ticket
 * state is kept under, its ticket-sync alarm request codes, and how a reservation's fare is finished from the
 * agency's price rules.
 */
public interface TicketConfig {

    String getOrigin();

    String getPassMode();

    String getLastTicketKey();

    String getNmmtSyncFlagKey();

    String getPreBookedTicketKey();

    String getNmmtStartTimestampKey();

    String getNmmtSessionIdKey();

    String getNmmtS1AttemptCountKey();

    String getNmmtS1AttemptTimeKey();

    int getS1AttemptLimit();

    int getS1TimeLimit();

    String getPreBookPaymentKey();

    String getCompanyReferenceKey();

    String getLastTicketRatedKey();

    String getFirstNmmtBookedKey();

    String getLastTicketStatusAction();

    String getSyncRequiredKey();

    String getLastTicketSyncStatusKey();

    String getNmmtPendingTicketKey();

    String getLastTicketFeedbackKey();

    String getPendingPaymentTicketAction();

    Function<Reservation, ObservableSource<Reservation>> createTicketFlow(ObservableIntMapLoader mapLoader, SlabCalculation.Params params);
}
