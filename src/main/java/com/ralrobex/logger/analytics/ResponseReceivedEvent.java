/*
 * Declares response properties; getErrorCode returns an int and throws NullPointerException
 * through the proxy until setErrorCode runs, while String getters read null.
 */
package com.ralrobex.logger.analytics;

public interface ResponseReceivedEvent extends ProductEvent {


    void setCompanyIdentifier(String identifier);
    void setErrorCode(int errorCode);
    void setStatus(String status);
    void setReason(String reason);
    int getErrorCode();
    String getStatus();
    String getReason();

    void setTag(String tag);
    String getTag();

    void setStepFailed(String step);
    String getStepFailed();

}
