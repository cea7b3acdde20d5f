package com.ralrobex.wifi.bscd.conductor.state;

// Runs the timeout wait of MultipleApBehaviour on a worker thread.
final class SleepTaskRunnable implements Runnable {
   private final MultipleApBehaviour behaviour;

   private SleepTaskRunnable(MultipleApBehaviour behaviour) {
      this.behaviour = behaviour;
   }

   public static Runnable create(MultipleApBehaviour behaviour) {
      return new SleepTaskRunnable(behaviour);
   }

   @Override
   public void run() {
      // Blocks this worker thread for up to 60 s. The behaviour interrupts it to cancel the
      // timeout.
      behaviour.waitAndRetry();
   }
}
