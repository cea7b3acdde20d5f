/*
 * Carries a state machine and a StartSuperBrState onto a worker thread and runs
 * StartSuperBrState.waitAndPollWifi there. This keeps the half-second wait before polling Wi-Fi
 * off the caller's thread. Instances come only from create, since the constructor is private.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;

final class PollWifiDelayRunnable implements Runnable {
    private final ConductorStateMachine stateMachine;
    private final StartSuperBrState state;

    private PollWifiDelayRunnable(ConductorStateMachine stateMachine, StartSuperBrState state) {
        this.stateMachine = stateMachine;
        this.state = state;
    }

    public static Runnable create(ConductorStateMachine stateMachine, StartSuperBrState state) {
        return new PollWifiDelayRunnable(stateMachine, state);
    }

    @Override
    public void run() {
        StartSuperBrState.waitAndPollWifi(this.stateMachine, this.state);
    }
}
