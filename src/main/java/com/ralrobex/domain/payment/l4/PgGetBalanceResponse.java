/*
 * Carries a balance lookup's payment option data and records whether the response came from the
 * API or locally. The source defaults to API unless it is set otherwise.
 */
package com.ralrobex.domain.payment.l4;

import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.l3.PaymentOptionData;

public class PgGetBalanceResponse extends BaseResponse {
    private PaymentOptionData data;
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

    /**
     * Each source has a fixed integer code: API is 1 and LOCAL is 2.
     */
    public enum BalanceSource {

        API(1), LOCAL(2);

        int balanceSourceCode;

        BalanceSource(int balanceSourceCode) {
            this.balanceSourceCode = balanceSourceCode;
        }

        public int getBalanceSourceCode() {
            return balanceSourceCode;
        }
    }
}
