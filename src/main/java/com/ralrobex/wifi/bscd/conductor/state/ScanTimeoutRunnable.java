/*
 * Runnable for the timeout thread that ScanForConductorAp starts before each scan. run passes the
 * captured context to waitForScanResult, which sleeps 12 seconds and then publishes the current
 * results, unless the scan-available listener interrupts the thread first.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

final class ScanTimeoutRunnable implements Runnable {
  private final ConductorContext context;
  private final ScanForConductorAp scanner;

  private ScanTimeoutRunnable(ScanForConductorAp scanForConductorAp, ConductorContext conductorContext) {
    this.scanner = scanForConductorAp;
    this.context = conductorContext;
  }

  /**
   * Static factory that keeps the constructor private and returns the instance as a plain Runnable
   * for the Thread constructor.
   */
  public static Runnable create(ScanForConductorAp scanForConductorAp, ConductorContext conductorContext) {
    return new ScanTimeoutRunnable(scanForConductorAp, conductorContext);
  }

  @Override
  public void run() {
    this.scanner.waitForScanResult(this.context);
  }
}
