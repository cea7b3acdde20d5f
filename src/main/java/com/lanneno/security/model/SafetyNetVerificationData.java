/*
 * Bean for the server verdict: attestationStatus, which the attestation client inverts into its
 * tampered flag, and an advice string forwarded into the analytics event.
 */
package com.lanneno.security.model;

public class SafetyNetVerificationData {

    private boolean attestationStatus;
    private String advice;

    public boolean isAttestationStatus() {
        return attestationStatus;
    }

    public void setAttestationStatus(boolean attestationStatus) {
        this.attestationStatus = attestationStatus;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
