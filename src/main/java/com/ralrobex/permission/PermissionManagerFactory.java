/*
 * Builds a new PermissionManager from the provider's Context on every get() or create() call, so
 * the manager's default callback depends on which Context is supplied. The static create wraps a
 * provider in a new factory.
 */
package com.ralrobex.permission;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionManagerFactory implements Factory {

  private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return create();
    }

    public PermissionManagerFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public PermissionManager create() {
        return new PermissionManager(contextProvider.get());
    }

    public static Factory<PermissionManager> create(Provider<Context> contextProvider){
        return new PermissionManagerFactory(contextProvider);
    }

}
