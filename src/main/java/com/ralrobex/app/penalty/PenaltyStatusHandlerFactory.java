/*
 * Supplies PenaltyStatusHandler through Dagger's Factory interface. A single shared factory is
 * returned by getFactory, and each get call builds a new handler.
 */
package com.ralrobex.app.penalty;

import dagger.internal.Factory;

public final class PenaltyStatusHandlerFactory implements Factory<PenaltyStatusHandler> {
    @Override
    public PenaltyStatusHandler get() {
        return createHandler();
    }

    public PenaltyStatusHandler createHandler() {
        return new PenaltyStatusHandler();
    }

    private static final PenaltyStatusHandlerFactory INSTANCE = new PenaltyStatusHandlerFactory();

    public static Factory<PenaltyStatusHandler> getFactory() {
        return INSTANCE;
    }
}
