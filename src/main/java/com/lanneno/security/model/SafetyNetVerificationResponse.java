/*
 * Response bean adding a data payload to BaseResponse; the attestation client reads getData()
 * after a successful verification.
 */
package com.lanneno.security.model;

import com.ralrobex.domain.model.BaseResponse;

public class SafetyNetVerificationResponse extends BaseResponse {

    private SafetyNetVerificationData data;

    public SafetyNetVerificationData getData() {
        return data;
    }

    public void setData(SafetyNetVerificationData data) {
        this.data = data;
    }
}
