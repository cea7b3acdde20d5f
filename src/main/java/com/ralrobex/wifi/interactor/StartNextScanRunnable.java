package com.ralrobex.wifi.interactor;

/**
 * Wraps SmartScanBR.startNextScan in a Runnable so the call can be posted to a handler or thread.
 */
final class StartNextScanRunnable implements Runnable {
    private final SmartScanBR receiver;

    private StartNextScanRunnable(SmartScanBR receiver) {
        this.receiver = receiver;
    }

    @Override public void run() {
        receiver.startNextScan();
    }

    public static Runnable create(SmartScanBR receiver) {
        return new StartNextScanRunnable(receiver);
    }
}
