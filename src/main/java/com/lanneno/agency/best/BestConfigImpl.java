/*
 * Supplies fixed AgencyConfiguration values with no state: server communication, distance-based
 * fares, and two classes for the short and long alarms, while every key getter returns null.
 */
package com.lanneno.agency.best;

import com.lanneno.agency.AgencyConfiguration;
import com.lanneno.agency.best.mticketing.optimizedS1.TicketMakePaymentBR1;
import com.lanneno.agency.best.mticketing.optimizedS1.TicketMakePaymentBR2;

public final class BestConfigImpl implements AgencyConfiguration {

    /**
     * The literal is uppercase, so a case-sensitive comparison against it must use SERVER exactly.
     */
    @Override
    public String getCommunicationType() {
        return "SERVER";
    }

    @Override
    public String getFareMethod() {
        return "DISTANCE";
    }

    /**
     * This getter and each following key getter up to getAlarmServiceIntentKey return null, so
     * code reading keys from this configuration gets null rather than a key string and must handle
     * that case.
     */
    @Override
    public String getLastTicketKey() {
        return null;
    }

    @Override
    public String getPreviousTicketKey() {
        return null;
    }

    @Override
    public String getTicketHistorySyncRequiredKey() {
        return null;
    }

    @Override
    public String getPreBookTicketKey() {
        return null;
    }

    @Override
    public String getTransactionStartTimeKey() {
        return null;
    }

    @Override
    public String getLastTransactionIdKey() {
        return null;
    }

    @Override
    public String getS1SyncAttemptCount() {
        return null;
    }

    @Override
    public String getPreBookTicketPaymentOptionKey() {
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
    public String getFirstTimeTicketBookedKey() {
        return null;
    }

    @Override
    public String getLastTicketSyncStatusKey() {
        return null;
    }

    @Override
    public String getISSyncRequiredKey() {
        return null;
    }

    @Override
    public String getLastTicketPaymentStatus() {
        return null;
    }

    @Override
    public String getIsAgencyPaymentPendingKey() {
        return null;
    }

    @Override
    public String getLastTicketFeedbackDetailsKey() {
        return null;
    }

    @Override
    public String getAlarmServiceIntentKey() {
        return null;
    }

    /**
     * Returns the class itself, not an instance, so a caller can create or target
     * TicketMakePaymentBR1 through it; getLongAlarmClass does the same for TicketMakePaymentBR2.
     */
    @Override
    public Class getShortAlarmClass() {
        return TicketMakePaymentBR1.class;
    }

    @Override
    public Class getLongAlarmClass() {
        return TicketMakePaymentBR2.class;
    }
}
