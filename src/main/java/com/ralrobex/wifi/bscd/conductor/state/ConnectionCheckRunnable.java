package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * Runnable that passes its owner and context to TokenStatus.checkConnection, so the check can be
 * started on a thread.
 */
final class ConnectionCheckRunnable implements Runnable {
    private final TokenStatus owner;
    private final ConductorContext context;

    private ConnectionCheckRunnable(TokenStatus owner, ConductorContext context) {
        this.owner = owner;
        this.context = context;
    }

    public static Runnable create(TokenStatus owner, ConductorContext context) {
        return new ConnectionCheckRunnable(owner, context);
    }

    @Override
    public void run() {
        TokenStatus.checkConnection(owner, context);
    }
}
