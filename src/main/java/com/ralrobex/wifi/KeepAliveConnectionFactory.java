package com.ralrobex.wifi;

/**
 * Stateless, so the single INSTANCE is shared; every create() returns a new KeepAliveConnection.
 */
public final class KeepAliveConnectionFactory implements a.a.c_2 {

    private static final KeepAliveConnectionFactory INSTANCE = new KeepAliveConnectionFactory();

    @Override
    public Object get(){
        return create();
    }

    public KeepAliveConnection create() {
        return new KeepAliveConnection();
    }

    public static a.a.c_2<KeepAliveConnection> provider() {
        return INSTANCE;
    }
}
