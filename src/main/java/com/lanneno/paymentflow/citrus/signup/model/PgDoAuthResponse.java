/*
 * Extends BaseResponse with a data payload that carries one string, pgAuthData, which stays null
 * until setData is called.
 */
package com.lanneno.paymentflow.citrus.signup.model;

import com.ralrobex.domain.model.BaseResponse;

public class PgDoAuthResponse extends BaseResponse {
    private PgAuthData data;

    public PgAuthData getData() {
        return data;
    }

    public void setData(PgAuthData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * PgDoAuthResponse instance.
     */
    public class PgAuthData {
        private String pgAuthData;

        public String getPgAuthData() {
            return pgAuthData;
        }

        public void setPgAuthData(String pgAuthData) {
            this.pgAuthData = pgAuthData;
        }


    }


}
