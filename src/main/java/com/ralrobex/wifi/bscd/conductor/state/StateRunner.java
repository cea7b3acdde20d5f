/*
 * Wraps a TimeoutState in a Runnable whose run calls that state's cancelFromTimeoutThread, so the
 * cancellation can be handed to anything that runs Runnables.
 */
package com.ralrobex.wifi.bscd.conductor.state;

/**
 * Runs the timeout cancellation of a {@link TimeoutState}.
 */
final class StateRunner implements Runnable {
    public static Runnable wrap(TimeoutState instance) {return new StateRunner(instance);}

    private final TimeoutState state;

    private StateRunner(TimeoutState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.cancelFromTimeoutThread();
    }
}
