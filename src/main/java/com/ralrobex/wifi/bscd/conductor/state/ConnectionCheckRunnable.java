package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * Runnable that passes the context to its owner ObtainTokenState.onTokenObtained, so the check can be
 * started on a thread.
 */
final class ConnectionCheckRunnable implements Runnable {
    private final ObtainTokenState owner;
    private final ConductorContext context;

    private ConnectionCheckRunnable(ObtainTokenState owner, ConductorContext context) {
        this.owner = owner;
        this.context = context;
    }

    public static Runnable create(ObtainTokenState owner, ConductorContext context) {
        return new ConnectionCheckRunnable(owner, context);
    }

    @Override
    public void run() {
        owner.onTokenObtained(context);
    }
}
