/*
 * Holds the behaviour and context captured when onEvent starts the watchdog thread, and hands that
 * context to waitAndCheck, which can later pass it to NetworkFailedTaskRunnable. The private
 * constructor leaves create as the only way to build one.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

// Runs the connection wait of NetworkCheckBehaviour on a worker thread.
final class NetworkCheckTaskRunnable implements Runnable {
   private final NetworkCheckBehaviour behaviour;
   private final ConductorContext context;

   private NetworkCheckTaskRunnable(NetworkCheckBehaviour behaviour, ConductorContext context) {
      this.behaviour = behaviour;
      this.context = context;
   }

   public static Runnable create(NetworkCheckBehaviour behaviour, ConductorContext context) {
      return new NetworkCheckTaskRunnable(behaviour, context);
   }

   @Override
   public void run() {
      behaviour.waitAndCheck(context);
   }
}
