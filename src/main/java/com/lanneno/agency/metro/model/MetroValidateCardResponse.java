package com.lanneno.agency.metro.model;

import com.ralrobex.domain.model.BaseResponse;

/**
 * The answer to a metro card check: on code 200 the card's balance and the most it may be
 * recharged with.
 */
public class MetroValidateCardResponse extends BaseResponse {

    private double productBalance;
    private int amountAllowed;

    public double getProductBalance() {
        return productBalance;
    }

    public int getAmountAllowed() {
        return amountAllowed;
    }
}
