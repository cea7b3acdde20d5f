package com.ralrobex.wifi;

import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.interactor.ApEntry;

import java.util.List;

/**
 * Callback through which @WifiChipHolder communicates with clients.
 */
public interface WifiHelperCallback {

    /**
     * Listener notified when smart switch is on.
     */
    public interface WifiScanCallback {
        /**
         * Listener held by WifiChipHolder as smartSwitchListener and passed unchanged through
         * WifiTaskRunnable to runTask.
         */
        void onSmartSwitchOn();
    }

    /**
     * Signal to notify if the algorithm workflow has finished.
     */
    void onAlgoFinished();

    /**
     * Called when the communication has completed.
     */
    void onCommunicationCompleted();

    /**
     * Called when there was an error associated with the operation.
     *
     * @param wifiStateEvent captures the failure state.
     */
    void onCustomFailure(WifiStateEvent wifiStateEvent);

    /**
     * Called when data has been received.
     * @param dataReceived Data received.
     */
    void onDataReceived(String dataReceived);

    /**
     * Called with the access points found by the scan; returns the selected one.
     */
    ApEntry onScanResultsFound(List<ApEntry> foundNetwork);

    /**
     * WifiChipHolder.runTask calls this on the worker thread and attaches the result to
     * EventLogger before any state is registered, so the callback itself must be non-null by then.
     */
    public AnalyticsClient getCleverTapEventManager();

    public void onObtainToken(String tokenName);

    public String getDataToSend();
}
