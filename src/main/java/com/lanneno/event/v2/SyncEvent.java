/*
 * Sync outcome for one entity with timing, version, error code and message; TotalTimeTaken and
 * LatestVersion are int, so their getters must follow the setters.
 */
package com.lanneno.event.v2;

public interface SyncEvent extends ProductEvent {
    String getStatus();
    void setStatus(String status);

    String getEntity();
    void setEntity(String entity);

    int getTotalTimeTaken();
    void setTotalTimeTaken(int totalTimeTaken);

    int getLatestVersion();
    void setLatestVersion(int latestVersion);

    String getErrorCode();
    void setErrorCode(String errorCode);

    String getMessage();
    void setMessage(String message);
}
