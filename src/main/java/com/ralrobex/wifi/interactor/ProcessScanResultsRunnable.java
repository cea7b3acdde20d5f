/*
 * Wraps SmartScanBR.processScanResults in a Runnable so the call can be posted to a handler or
 * thread.
 */
package com.ralrobex.wifi.interactor;

final class ProcessScanResultsRunnable implements Runnable {
    private final SmartScanBR receiver;

    private ProcessScanResultsRunnable(SmartScanBR receiver) {
        this.receiver = receiver;
    }

    @Override public void run() {
        receiver.processScanResults();
    }

    public static Runnable create(SmartScanBR receiver) {
        return new ProcessScanResultsRunnable(receiver);
    }
}
