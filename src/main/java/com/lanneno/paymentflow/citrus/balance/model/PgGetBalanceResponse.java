/*
 * Wraps the payment option and balance data from the response together with a tag for where the
 * response came from. It is not Parcelable, so it is only used as an in-memory object.
 */
package com.lanneno.paymentflow.citrus.balance.model;

import com.lanneno.paymentflow.model.BaseResponse;
import com.ralrobex.domain.payment.l3.PaymentOptionData;

/**
 * This class contains response structure for payment option and balance
 */
public class PgGetBalanceResponse extends BaseResponse {

    private PaymentOptionData data;

    /**
     * BalanceSource define the source of this pg balance
     */
    public enum BalanceSource{
        /**
         * API carries code 1 and LOCAL carries code 2. getBalanceSourceCode returns these fixed
         * numbers, which differ from the ordinals 0 and 1.
         */
        API(1), LOCAL(2);

        int balanceSourceCode;
        BalanceSource(int balanceSourceCode) {
            this.balanceSourceCode = balanceSourceCode;
        }

        public int getBalanceSourceCode() {
            return balanceSourceCode;
        }
    }

    /**
     * Defaults to API, so every new response is tagged API until setResponseSource replaces it.
     */
    private BalanceSource responseSource = BalanceSource.API;

    public PaymentOptionData getData() {
        return data;
    }

    public void setData(PaymentOptionData data) {
        this.data = data;
    }

    public BalanceSource getResponseSource() {
        return responseSource;
    }

    public void setResponseSource(BalanceSource responseSource) {
        this.responseSource = responseSource;
    }
}
