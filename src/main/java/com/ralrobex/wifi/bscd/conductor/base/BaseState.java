/*
 * Base class for the conductor states. Each state listens for the one WifiStateEvent it was built
 * with, and getEvent returns that event. The state machine sets itself on the state when the state
 * is registered, and onResume and onDetach are empty hooks that subclasses can override.
 */
package com.ralrobex.wifi.bscd.conductor.base;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.events.EventListener;

public abstract class BaseState extends EventListener {
    WifiStateEvent stateId;
    private ConductorStateMachine<ConductorContext> stateMachine;

    public BaseState(WifiStateEvent stateId) {
        this.stateId = stateId;
    }

    @Override
    public WifiStateEvent getEvent() {
        return getStateId();
    }

    public WifiStateEvent getStateId() {
        return stateId;
    }

    /**
     * Defaults to true; currentTrackableState passes over any state that overrides this to return
     * false.
     */
    public boolean isTrackable() {
        return true;
    }

    public void setStateMachine(ConductorStateMachine conductorStateMachine) {
        this.stateMachine = conductorStateMachine;
    }

    public ConductorStateMachine<ConductorContext> getStateMachine() {
        return this.stateMachine;
    }

    public void onResume() {
    }

    public void onDetach() {
    }
}
