/*
 * Supplies TicketInfo for dagger injection through one shared factory, whose get builds a new,
 * empty TicketInfo on each call.
 */
package com.lanneno.agency.best.mticketing.models;

import dagger.internal.Factory;

public final class TicketInfo_Factory implements Factory<TicketInfo> {
    private static final TicketInfo_Factory INSTANCE = new TicketInfo_Factory();

    @Override
    public TicketInfo get() {
        return new TicketInfo();
    }

    public static Factory<TicketInfo> create() {
        return INSTANCE;
    }

}
