/*
 * Declares write-only network and sync status values, visible only through toMap.
 */
package com.ralrobex.logger.analytics;

public interface FareSyncEvent extends ProductEvent {
    void setNetworkStatus(String networkStatus);
    void setSyncStatus(String syncStatus);
}
