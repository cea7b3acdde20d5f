/*
 * Holds one booking record as plain fields, filled either from the history answer or in one go by
 * the eleven-argument constructor for bookings kept on the device. It has no logic of its own
 * beyond storing and returning values.
 */
package com.lanneno.model;

/**
 * One booking in the transaction history answer: when and what was booked (bus, stops, tickets,
 * amount, card), its ids, and the agency data and tag the history list shows.
 */
public class TransactionData {

    /**
     * bookingId is a number while bookingNo and transactionId are text; the three are separate
     * values and nothing here links them.
     */
    private int bookingId;
    private String bookingNo;
    private String bookingDate;
    private String bookingType;
    private String transactionId;
    /**
     * Held as a double, so adding amounts can give values like 0.1 + 0.2 = 0.30000000000000004;
     * totals need rounding before display.
     */
    private double amount;
    private String source;
    private String destination;
    private int noOfTickets;
    private String busNo;
    private String cardNo;
    private String agencyData;
    private String tag;
    private String status;
    private String agency;
    private String paymentMode;

    /**
     * Leaves every field at its default, null for text and 0 for bookingId, noOfTickets and
     * amount, until set.
     */
    public TransactionData() {
    }

    /**
     * A booking kept on the device: the agency data is the destination name, as server bookings
     * get it.
     */
    public TransactionData(String bookingNo, int bookingId, String bookingType, double amount, String status,
                           String transactionId, String bookingDate, String agency, String agencyData,
                           String cardNo, String paymentMode) {
        // Source, destination, noOfTickets, busNo and tag are not among the arguments, so a
        // booking built this way keeps them null or 0 until the setters fill them.
        this.bookingNo = bookingNo;
        this.bookingId = bookingId;
        this.bookingType = bookingType;
        this.amount = amount;
        this.status = status;
        this.transactionId = transactionId;
        this.bookingDate = bookingDate;
        this.agency = agency;
        // Argument order differs from field order and many neighbouring parameters are Strings, so
        // swapped arguments still compile; check the order at each call.
        this.agencyData = agencyData;
        this.cardNo = cardNo;
        this.paymentMode = paymentMode;
    }

    public int getBookingId() {
        return bookingId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getNoOfTickets() {
        return noOfTickets;
    }

    public void setNoOfTickets(int noOfTickets) {
        this.noOfTickets = noOfTickets;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAgencyData() {
        return agencyData;
    }

    public void setAgencyData(String agencyData) {
        this.agencyData = agencyData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
