package com.lanneno.paymentflow.model;

import com.lanneno.model.TransactionData;

import java.util.List;

/**
 * The transaction history answer: its status holds the pages of bookings, the first being the
 * page asked for.
 */
public class TransactionHistoryWrapper {

    private List<List<TransactionData>> status;

    public List<List<TransactionData>> getStatus() {
        return status;
    }

    public void setStatus(List<List<TransactionData>> status) {
        this.status = status;
    }
}
