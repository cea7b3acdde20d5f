/*
 * Supplies the fixed settings of one agency through AgencyConfiguration: a communication type and
 * fare method, string keys for ticket, payment, feedback and sync state, an intent action name,
 * and the broadcast receiver classes for short and long alarms. Every method returns a constant
 * and the class holds no state, so one instance is as good as another. The transaction start key
 * comes from SharedPreferenceConnector, so it always matches that constant.
 */
package com.lanneno.agency.nmmt;

import com.lanneno.agency.AgencyConfiguration;
import com.lanneno.agency.nmmt.optimizedS1.AlarmTicketSyncReceiver1;
import com.lanneno.agency.nmmt.optimizedS1.AlarmTicketSyncReceiver2;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

public final class NMMTConfiImpl implements AgencyConfiguration {

   
    @Override
    public String getCommunicationType() {
        return "CLIENT";
    }

    @Override
    public String getFareMethod() {
        return "STAGE";
    }

    @Override
    public String getLastTicketKey() {
        return "last_ticket_details";
    }

    @Override
    public String getPreviousTicketKey() {
        return "nmmt_previous_ticket_info_for_quick_fill";
    }

    @Override
    public String getTicketHistorySyncRequiredKey() {
        return "is_nmmt_ticket_history_sync_required";
    }

    @Override
    public String getPreBookTicketKey() {
        return "pre_booked_ticket";
    }



    @Override
    public String getTransactionStartTimeKey() {
        return SharedPreferenceConnector.NMMT_TRANSACTION_START_TIMESTAMP;
    }

    @Override
    public String getLastTransactionIdKey() {
        return "NmmtLastSessionId";
    }

    @Override
    public String getS1SyncAttemptCount() {
        return "NmmtS1AttemptCount";
    }

    @Override
    public String getPreBookTicketPaymentOptionKey() {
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
    public String getFirstTimeTicketBookedKey() {
        return "is_first_nmmt_ticket_booked";
    }

    @Override
    public String getLastTicketSyncStatusKey() {
        return "com.lanneno.IF_LAST_TICKET_STATUS";
    }

    @Override
    public String getISSyncRequiredKey() {
        return "is_synch_required";
    }

    @Override
    public String getLastTicketPaymentStatus() {
        return "lastTicketSyncStatus";
    }

    @Override
    public String getIsAgencyPaymentPendingKey() {
        return "IS_NMMT_PENDING_TICKET";
    }

    @Override
    public String getLastTicketFeedbackDetailsKey() {
        return "last_ticket_feedback_details";
    }

    @Override
    public String getAlarmServiceIntentKey() {
        return "com.lanneno.MAKE_PENDING_PAYMENT_TICKET";
    }

    @Override
    public Class getShortAlarmClass() {
        return AlarmTicketSyncReceiver1.class;
    }

    @Override
    public Class getLongAlarmClass() {
        return AlarmTicketSyncReceiver2.class;
    }


}
