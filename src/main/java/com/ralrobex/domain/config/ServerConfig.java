/*
 * Supplies the server-side TicketConfig. Most key getters return null and both integer limits
 * return -1, so only the origin, the pass mode and two action strings carry values. Its ticket
 * flow is the one that depends on its arguments: it hands the map loader and slab params to
 * RxTransformers.applyPriceRules. All values are constants, so instances hold no state.
 */
package com.ralrobex.domain.config;

import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.slab.RxTransformers;
import com.ralrobex.domain.slab.SlabCalculation;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class ServerConfig implements TicketConfig {
    @Override
    public String getOrigin() {
        return "SERVER";
    }

    @Override
    public String getPassMode() {
        return "DISTANCE";
    }

    @Override
    public String getLastTicketKey() {
        // Each key that ClientConfig names but this side leaves undefined returns null. That
        // applies here and to every null-returning getter below, so callers sharing a TicketConfig
        // must check for null.
        return null;
    }

    @Override
    public String getNmmtSyncFlagKey() {
        return null;
    }

    @Override
    public String getPreBookedTicketKey() {
        return null;
    }

    @Override
    public String getNmmtStartTimestampKey() {
        return null;
    }

    @Override
    public String getNmmtSessionIdKey() {
        return null;
    }

    @Override
    public String getNmmtS1AttemptCountKey() {
        return null;
    }

    @Override
    public String getNmmtS1AttemptTimeKey() {
        return null;
    }

    @Override
    public int getS1AttemptLimit() {
        // Both limits are -1 here, against 300 and 350 in ClientConfig.
        return -1;
    }

    @Override
    public int getS1TimeLimit() {
        return -1;
    }

    @Override
    public String getPreBookPaymentKey() {
        return null;
    }

    @Override
    public String getCompanyReferenceKey() {
        return null;
    }

    @Override
    public String getLastTicketRatedKey() {
        return null;
    }

    @Override
    public String getFirstNmmtBookedKey() {
        return null;
    }

    @Override
    public String getLastTicketStatusAction() {
        // This action string is identical to ClientConfig's status action.
        return "com.lanneno.IF_LAST_TICKET_STATUS";
    }

    @Override
    public String getSyncRequiredKey() {
        return null;
    }

    @Override
    public String getLastTicketSyncStatusKey() {
        return null;
    }


    @Override
    public String getNmmtPendingTicketKey() {
        return null;
    }

    @Override
    public String getLastTicketFeedbackKey() {
        return null;
    }

    @Override
    public String getPendingPaymentTicketAction() {
        // Unlike the status action, this string differs from ClientConfig's pending-payment value.
        return "com.lanneno.MAKE_BEST_PENDING_PAYMENT_TICKET";
    }

    @Override
    public Function<Reservation, ObservableSource<Reservation>> createTicketFlow(
            ObservableIntMapLoader mapLoader, SlabCalculation.Params params) {
        // Both arguments are passed through, so the returned function is built from the caller's
        // loader and params; the client variant discards them.
        return RxTransformers.applyPriceRules(mapLoader, params);
    }
}
