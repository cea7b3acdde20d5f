package com.ralrobex.wifi.interactor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.ralrobex.wifi.bscd.analytics.DebugLogger;

import javax.inject.Inject;

/**
 * Receives the system's scan-results broadcasts for a running {@link SmartScanUseCase} and hands
 * each one to the use case on its looper thread. A scan the system reports as not updated is
 * requested again at once.
 */
public class SmartScanBR extends BroadcastReceiver {

    private Handler handler;
    private SmartScanUseCase useCase;
    private WifiManager wifiManager;

    @Inject
    public SmartScanBR() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUseCase(SmartScanUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) || useCase == null) {
            return;
        }
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)) {
            handler.post(ProcessScanResultsRunnable.create(this));
        } else {
            handler.post(StartNextScanRunnable.create(this));
        }
    }

    void processScanResults() {
        useCase.onScanComplete();
        handler.post(NotifyScanCompleteRunnable.create(this));
    }

    void notifyScanComplete() {
        DebugLogger.getInstance().logDebug("smart scan results delivered");
    }

    void startNextScan() {
        DebugLogger.getInstance().logDebug("scan results not updated, scanning again");
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }
}
