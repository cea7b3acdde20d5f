/*
 * AddMoneyRequestConfig names this class as its entity type, so the reply is read into the
 * inherited base fields plus the payment details under the JSON key data.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.model.BaseResponse;

public class AddMoneyResponse extends BaseResponse {
    private PaymentDetails data;

    public PaymentDetails getData() {
        return data;
    }

    public void setData(PaymentDetails pData) {
        data = pData;
    }
}
