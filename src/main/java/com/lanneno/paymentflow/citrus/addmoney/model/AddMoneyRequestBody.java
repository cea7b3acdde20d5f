/*
 * Holds the payment details sent as an add-money request body; when serialized with Gson, its one
 * field becomes the JSON key paymentDetails.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;

public class AddMoneyRequestBody {
    private PaymentDetails paymentDetails;

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails pPaymentDetails) {
        paymentDetails = pPaymentDetails;
    }
}
