/*
 * Wraps SmartScanBR.notifyScanComplete in a Runnable so the call can be posted to a handler or
 * thread.
 */
package com.ralrobex.wifi.interactor;

final class NotifyScanCompleteRunnable implements Runnable {
    private final SmartScanBR receiver;

    private NotifyScanCompleteRunnable(SmartScanBR receiver) {
        this.receiver = receiver;
    }

    @Override public void run() {
        receiver.notifyScanComplete();
    }

    public static Runnable create(SmartScanBR receiver) {
        return new NotifyScanCompleteRunnable(receiver);
    }
}
