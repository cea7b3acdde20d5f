/*
 * Unchecked error thrown by currentTrackableState when no trackable state is stacked.
 */
package com.ralrobex.wifi.bscd.conductor.machine;

class StateMachineException extends RuntimeException {
    StateMachineException(String message) {
        super(message);
    }
}
