/*
 * Response status, int error code, reason, failed step and tag; CompanyIdentifier has only a
 * setter, yet its value still reaches toMap.
 */
package com.lanneno.event.v2;

public interface ResponseReceivedEvent extends ProductEvent {
    String getStatus();
    void setStatus(String status);

    int getErrorCode();
    void setErrorCode(int errorCode);

    String getReason();
    void setReason(String reason);

    String getStepFailed();
    void setStepFailed(String stepFailed);

    String getTag();
    void setTag(String tag);

    void setCompanyIdentifier(String companyIdentifier);
}
