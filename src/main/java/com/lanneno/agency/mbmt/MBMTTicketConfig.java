package com.lanneno.agency.mbmt;

import com.lanneno.agency.AgencyConfiguration;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.slab.RxTransformers;
import com.ralrobex.domain.slab.SlabCalculation;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * MBMT's ticket configuration (Agency2.MBMT's): the client origin, fare method, preference keys
 * and pending-payment action that MBMT's agency configuration (MBMTConfigImpl) names, so the
 * conductor link, the payment manager, the ticket screen and the MBMT sync alarms keep MBMT's
 * ticket under MBMT's keys, apart from NMMT's.
 */
public final class MBMTTicketConfig implements TicketConfig {

    private final AgencyConfiguration mbmt = new MBMTConfigImpl();

    @Override
    public String getOrigin() {
        return mbmt.getCommunicationType();
    }

    @Override
    public String getPassMode() {
        return mbmt.getFareMethod();
    }

    @Override
    public String getLastTicketKey() {
        return mbmt.getLastTicketKey();
    }

    @Override
    public String getNmmtSyncFlagKey() {
        return mbmt.getTicketHistorySyncRequiredKey();
    }

    @Override
    public String getPreBookedTicketKey() {
        return mbmt.getPreBookTicketKey();
    }

    @Override
    public String getNmmtStartTimestampKey() {
        return mbmt.getTransactionStartTimeKey();
    }

    @Override
    public String getNmmtSessionIdKey() {
        return mbmt.getLastTransactionIdKey();
    }

    @Override
    public String getNmmtS1AttemptCountKey() {
        return mbmt.getS1SyncAttemptCount();
    }

    @Override
    public String getNmmtS1AttemptTimeKey() {
        return "MBMT_S1_ATTEMPT_TIME";
    }

    /**
     * The request codes of the two ticket-sync alarms, as for NMMT; the alarms are told apart from
     * NMMT's by their receivers (MBMTConfigImpl's alarm classes).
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
        return mbmt.getPreBookTicketPaymentOptionKey();
    }

    @Override
    public String getCompanyReferenceKey() {
        return mbmt.getCompanyReferenceKey();
    }

    @Override
    public String getLastTicketRatedKey() {
        return mbmt.getLastTicketRatedKey();
    }

    @Override
    public String getFirstNmmtBookedKey() {
        return mbmt.getFirstTimeTicketBookedKey();
    }

    @Override
    public String getLastTicketStatusAction() {
        return mbmt.getLastTicketSyncStatusKey();
    }

    @Override
    public String getSyncRequiredKey() {
        return mbmt.getISSyncRequiredKey();
    }

    @Override
    public String getLastTicketSyncStatusKey() {
        return mbmt.getLastTicketPaymentStatus();
    }

    @Override
    public String getNmmtPendingTicketKey() {
        return mbmt.getIsAgencyPaymentPendingKey();
    }

    @Override
    public String getLastTicketFeedbackKey() {
        return mbmt.getLastTicketFeedbackDetailsKey();
    }

    @Override
    public String getPendingPaymentTicketAction() {
        return mbmt.getAlarmServiceIntentKey();
    }

    @Override
    public Function<Reservation, ObservableSource<Reservation>> createTicketFlow(
            ObservableIntMapLoader mapLoader, SlabCalculation.Params params) {
        return RxTransformers.wrapInObservable();
    }
}
