/*
 * Posted to the context's handler by waitAndCheck after its 20-second wait. The failure dispatch
 * through notifyFailed therefore runs on the handler's thread, not on the sleeping worker.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

final class NetworkFailedTaskRunnable implements Runnable {
   private final ConductorContext context;

   private NetworkFailedTaskRunnable(ConductorContext context) {
      this.context = context;
   }

   public static Runnable create(ConductorContext context) {
      return new NetworkFailedTaskRunnable(context);
   }

   @Override
   public void run() {
      NetworkCheckBehaviour.notifyFailed(context);
   }
}
