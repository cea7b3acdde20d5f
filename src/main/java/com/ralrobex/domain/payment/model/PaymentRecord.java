package com.ralrobex.domain.payment.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One wallet charge as the payment SDK reports it: its ids, amount, status and signature, plus
 * any extra fields. toMap() is the request the agency payment is made with.
 */
public class PaymentRecord {
    private final String transactionId;
    private final String merchantTransactionId;
    private final String amount;
    private final String currencyCode;
    private final String transactionDate;
    private final String merchantNote;
    private final String status;
    private final String description;
    private final String signature;
    private final Map<String, String> extras = new HashMap<>();

    public PaymentRecord(String transactionId, String merchantTransactionId, String amount,
                         String currencyCode, String transactionDate, String merchantNote,
                         String status, String description, String signature) {
        this.transactionId = transactionId;
        this.merchantTransactionId = merchantTransactionId;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.transactionDate = transactionDate;
        this.merchantNote = merchantNote;
        this.status = status;
        this.description = description;
        this.signature = signature;
    }

    public PaymentRecord withExtras(Map<String, String> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
        return this;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }

    /** The signature that proves the charge; null when the SDK gave none. */
    public String getToken() {
        return signature;
    }

    /** The status query for this charge, before it is encrypted. */
    public String getPayload() {
        return "transactionId=" + transactionId + "&transactionIdType=TRANSACTION_ID";
    }

    /** The named fields that are set, then the extras. */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "transactionId", transactionId);
        put(map, "merchantTransactionId", merchantTransactionId);
        put(map, "amount", amount);
        put(map, "currencyCode", currencyCode);
        put(map, "transactionDate", transactionDate);
        put(map, "merchantNote", merchantNote);
        put(map, "transactionStatus", status);
        put(map, "description", description);
        put(map, "signature", signature);
        map.putAll(extras);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
