/*
 * Declares the settings an agency supplies to the rest of the app: two descriptive strings, a long
 * run of String-returning getters named as keys, and two Class values for a short and a long
 * alarm. BestConfigImpl is one implementation of it.
 */
package com.lanneno.agency;

public interface AgencyConfiguration {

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
