package com.ralrobex.domain.config.agency;

/**
 * A ticketing agency's configuration in the payment flow: how it talks to the conductor and works
 * out fares, the preference keys its ticket and payment state are kept under, and the alarms that
 * retry its ticket sync.
 */
public interface AgencyConfig {

    String getCommunicationType();

    String getFareMethod();

    String getLastTicketKey();

    String getPreviousTicketKey();

    String getTicketHistorySyncRequiredKey();

    String getPreBookTicketKey();

    String getTransactionStartTimeKey();

    String getLastTransactionIdKey();

    String getS1SyncAttemptCount();

    String getPreBookTicketPaymentOptionKey();

    String getCompanyReferenceKey();

    String getLastTicketRatedKey();

    String getFirstTimeTicketBookedKey();

    String getLastTicketSyncStatusKey();

    String getISSyncRequiredKey();

    String getLastTicketPaymentStatus();

    String getIsAgencyPaymentPendingKey();

    String getLastTicketFeedbackDetailsKey();

    String getAlarmServiceIntentKey();

    Class getShortAlarmClass();

    Class getLongAlarmClass();
}
