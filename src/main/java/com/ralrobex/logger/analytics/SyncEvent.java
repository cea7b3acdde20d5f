/*
 * Declares sync properties; getLatestVersion and getTotalTimeTaken return int and throw
 * NullPointerException through the proxy until their setters run.
 */
package com.ralrobex.logger.analytics;

public interface SyncEvent extends ProductEvent {
    void setTotalTimeTaken(int timetaken);
    void setStatus(String status);
    void setEntity(String entityName);
    void setLatestVersion(int latest);
    void setErrorCode(String errorcode);
    void setMessage(String message);
    int getLatestVersion();
    String getStatus();
    String getEntity();
    int getTotalTimeTaken();
    String getErrorCode();
    String getMessage();
}
