/*
 * Extends the shared BaseResponse with a payment payload that carries booking and payment details.
 */
package com.lanneno.agency.best.mticketing.models;

import com.ralrobex.domain.model.BaseResponse;

public class BestMTicketPaymentResponse extends BaseResponse {

    private BestMTicketPaymentResponseData data;

    public BestMTicketPaymentResponseData getData() {
        return data;
    }

    public void setData(BestMTicketPaymentResponseData data) {
        this.data = data;
    }

}
