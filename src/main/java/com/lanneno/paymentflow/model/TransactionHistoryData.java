/*
 * Holds package-private transaction and booking identifiers, with no behaviour.
 */
package com.lanneno.paymentflow.model;

public class TransactionHistoryData {
    String transactionId;
    String bookingId;
    String bookingNo;
    String bookingType;
    String customerNo;
}
