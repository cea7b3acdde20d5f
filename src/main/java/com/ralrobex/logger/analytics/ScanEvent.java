/*
 * Declares scan results: an error reason, the number of buses found and a refresh count.
 */
package com.ralrobex.logger.analytics;

public interface ScanEvent extends ProductEvent {
    void setErrorReason(String reason);
    void setNoOfBusesFound(int nobf);
    void setRefreshCount(int refreshCount);

    String getErrorReason();
    int  getNoOfBuses();
    int getCount();


}
