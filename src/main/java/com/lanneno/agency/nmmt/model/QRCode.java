package com.lanneno.agency.nmmt.model;

/**
 * What a ticket's QR code carries: the customer id and the ticket's timestamp.
 */
public class QRCode {

    String customerId;
    String ts;

    public QRCode(String customerId, String ts) {
        this.customerId = customerId;
        this.ts = ts;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getTs() {
        return ts;
    }
}
