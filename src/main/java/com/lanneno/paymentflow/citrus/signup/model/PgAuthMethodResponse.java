/*
 * Adds a data payload to the common BaseResponse envelope: the outer class holds one nested
 * PgAuthMethodData, whose six fields have getters but no setters.
 */
package com.lanneno.paymentflow.citrus.signup.model;

import com.ralrobex.domain.model.BaseResponse;

import java.util.List;

/** The server's answer on how a wallet user signs in: the mechanisms offered and the user's ids. */
public class PgAuthMethodResponse extends BaseResponse {
    /**
     * Null until filled, and getData then returns null, so callers should check it before reading.
     */
    private PgAuthMethodData data;

    public PgAuthMethodData getData() {
        return data;
    }

    /**
     * Static, so it can be created without an outer PgAuthMethodResponse instance.
     */
    public static class PgAuthMethodData {
        private List<String> authMechanisms;
        private String email;
        private String mobile;
        private String pgPreAuthData;
        private String redirectUrl;
        private String responseType;

        public List<String> getAuthMechanisms() {
            return authMechanisms;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPgPreAuthData() {
            return pgPreAuthData;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getResponseType() {
            return responseType;
        }
    }
}
