package com.lanneno.paymentflow.citrus.savedcards.model;

import com.ralrobex.data.legacy.model.l0.CardData;

import java.util.List;

/** Saves the user's cards with the gateway ("payment" type). */
public class SaveCardRequestBody {
    private String type;
    private List<CardData> paymentOptions;

    public void setType(String type) {
        this.type = type;
    }

    public void setPaymentOptions(List<CardData> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }
}
