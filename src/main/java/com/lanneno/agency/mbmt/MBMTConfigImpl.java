/*
 * Fixed MBMT settings for AgencyConfiguration. Every method returns a constant: a communication
 * type, a fare method, a key string or an alarm receiver class. No method reads or changes state,
 * so any instance behaves the same. Most key strings contain "MBMT". getLastTicketSyncStatusKey
 * and getLastTicketPaymentStatus return strings without it.
 */
package com.lanneno.agency.mbmt;

import com.lanneno.agency.AgencyConfiguration;
import com.lanneno.agency.nmmt.optimizedS1.MBMTAlarmTicketSyncReceiver;
import com.lanneno.agency.nmmt.optimizedS1.MBMTAlarmTicketSyncReceiverLong;

/**
 * Final and has no fields, so an instance carries no data of its own.
 */
public final class MBMTConfigImpl implements AgencyConfiguration {


    @Override
    public String getCommunicationType() {
        return "CLIENT";
    }

    @Override
    public String getFareMethod() {
        return "DISTANCE";
    }

    @Override
    public String getLastTicketKey() {
        return "MBMT_LAST_TICKET_DETAILS";
    }

    @Override
    public String getPreviousTicketKey() {
        return "MBMT_PREVIOUS_TICKET_INFO_FOR_QUICK_FILL";
    }

    @Override
    public String getTicketHistorySyncRequiredKey() {
        return "IS_MBMT_TICKET_HISTORY_SYNC_REQUIRED";
    }

    @Override
    public String getPreBookTicketKey() {
        return "MBMT_PRE_BOOKED_TICKET";
    }

    @Override
    public String getTransactionStartTimeKey() {
        return "MBMT_TRANSACTION_START_TIMESTAMP";
    }

    @Override
    public String getLastTransactionIdKey() {
        return "MBMT_LAST_SESSION_ID";
    }

    /**
     * Despite the name, this returns a key string, not a number.
     */
    @Override
    public String getS1SyncAttemptCount() {
        return "MBMT_S1_ATTEMPT_COUNT";
    }

    @Override
    public String getPreBookTicketPaymentOptionKey() {
        return "MBMT_PRE_BOOKED_TICKET_PAYMENT_OPTION";
    }

    @Override
    public String getCompanyReferenceKey() {
        return "MBMT_COMPANY_REFERENCE_ID";
    }

    @Override
    public String getLastTicketRatedKey() {
        return "MBMT_IS_LAST_TICKET_RATED";
    }

    @Override
    public String getFirstTimeTicketBookedKey() {
        return "IS_FIRST_MBMT_TICKET_BOOKED";
    }

    /**
     * Returns a dotted, package-style string rather than the plain upper-case form used by most
     * keys here.
     */
    @Override
    public String getLastTicketSyncStatusKey() {
        return "com.lanneno.IF_LAST_TICKET_STATUS";
    }


    @Override
    public String getISSyncRequiredKey() {
        return "IS_MBMT_SYNCH_REQUIRED";
    }

    @Override
    public String getLastTicketPaymentStatus() {
        return "lastTicketSyncStatus";
    }

    @Override
    public String getIsAgencyPaymentPendingKey() {
        return "IS_MBMT_PENDING_TICKET";
    }

    @Override
    public String getLastTicketFeedbackDetailsKey() {
        return "MBMT_LAST_TICKET_FEEDBACK_DETAILS";
    }

    /**
     * The value is written in the dotted form used for intent actions.
     */
    @Override
    public String getAlarmServiceIntentKey() {
        return "com.lanneno.MAKE_MBMT_PENDING_PAYMENT_TICKET";
    }



    /**
     * The short and long alarm classes are two separate receivers from the nmmt.optimizedS1
     * package.
     */
    @Override
    public Class getShortAlarmClass() {
        return MBMTAlarmTicketSyncReceiver.class;
    }

    @Override
    public Class getLongAlarmClass() {
        return MBMTAlarmTicketSyncReceiverLong.class;
    }
}
