/*
 * Posted to the context's handler by MultipleApBehaviour.waitAndRetry after its 60-second sleep,
 * so onTimeout dispatches the timeout event on the handler's thread.
 */
package com.ralrobex.wifi.bscd.conductor.state;

final class TimeoutTaskRunnable implements Runnable {
   private final MultipleApBehaviour behaviour;

   private TimeoutTaskRunnable(MultipleApBehaviour behaviour) {
      this.behaviour = behaviour;
   }

   public static Runnable create(MultipleApBehaviour behaviour) {
      return new TimeoutTaskRunnable(behaviour);
   }

   @Override
   public void run() {
      behaviour.onTimeout();
   }
}
