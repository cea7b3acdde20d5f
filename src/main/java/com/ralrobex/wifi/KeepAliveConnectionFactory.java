/*
 * Supplies KeepAliveConnection objects for dependency injection. get and create each build a new
 * instance, while provider returns the one shared factory.
 */
package com.ralrobex.wifi;

import dagger.internal.Factory;

public final class KeepAliveConnectionFactory implements Factory<KeepAliveConnection> {

    private static final KeepAliveConnectionFactory INSTANCE = new KeepAliveConnectionFactory();

    @Override
    public KeepAliveConnection get(){
        return create();
    }

    public KeepAliveConnection create() {
        return new KeepAliveConnection();
    }

    public static Factory<KeepAliveConnection> provider() {
        return INSTANCE;
    }
}
