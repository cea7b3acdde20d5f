/*
 * A plain data holder for a single booking payment. Its private fields are reached only through
 * matching getters and setters, which store values as given, with no validation and no defaults
 * beyond Java's own: 0 for numbers and null for text.
 */
package com.ralrobex.domain.payment.l0;

/**
 * One payment made for a booking: amount, gateway, method, status and references.
 */
public class BookingPaymentDetails {

    /**
     * The id starts at 0 until set, so an id of 0 cannot be told apart from an unset one.
     */
    private int bookingPaymentId;
    /**
     * The amount is held as a double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double paymentAmount;
    private String paymentGateway;
    private String paymentMethod;
    private String bankCode;
    /**
     * Status and its message are free text, and no set of allowed values is enforced here.
     */
    private String paymentStatus;
    private String paymentStatusMessage;
    /**
     * Two reference ids are kept side by side, and neither is derived from the other here.
     */
    private String transactionRefId;
    private String lannenoTransactionReferenceId;

    public int getBookingPaymentId() {
        return bookingPaymentId;
    }

    public void setBookingPaymentId(int bookingPaymentId) {
        this.bookingPaymentId = bookingPaymentId;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusMessage() {
        return paymentStatusMessage;
    }

    public void setPaymentStatusMessage(String paymentStatusMessage) {
        this.paymentStatusMessage = paymentStatusMessage;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public void setTransactionRefId(String transactionRefId) {
        this.transactionRefId = transactionRefId;
    }

    public String getLannenoTransactionReferenceId() {
        return lannenoTransactionReferenceId;
    }

    public void setLannenoTransactionReferenceId(String lannenoTransactionReferenceId) {
        this.lannenoTransactionReferenceId = lannenoTransactionReferenceId;
    }
}
