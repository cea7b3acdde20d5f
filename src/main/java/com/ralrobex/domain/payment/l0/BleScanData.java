/*
 * A plain holder of one BLE scan result; every field starts null and is set and read only through
 * its accessors, with no checks.
 */
package com.ralrobex.domain.payment.l0;

import com.ralrobex.domain.payment.common.PaymentValidation;

/**
 * What a conductor's BLE scan of a QR token reported: stop, status, transaction and direction.
 */
public class BleScanData {

    /**
     * The stop id is kept as reported, and nothing here looks it up among known stops.
     */
    private String stopId;
    /**
     * Status and direction use PaymentValidation's enums rather than text, so only their defined
     * values, or null, can be stored.
     */
    private PaymentValidation.QrStatus status;
    private String transactionId;
    private PaymentValidation.Direction direction;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public PaymentValidation.QrStatus getStatus() {
        return status;
    }

    public void setStatus(PaymentValidation.QrStatus status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public PaymentValidation.Direction getDirection() {
        return direction;
    }

    public void setDirection(PaymentValidation.Direction direction) {
        this.direction = direction;
    }
}
