/*
 * Builds LocationPermissionPresenter instances for dependency injection, calling each of its two
 * providers for a permission helper and a location helper on every build. get and createPresenter
 * do the same thing, and the static create wraps the two providers in a new factory.
 */
package com.ralrobex.domain.conductor;

import dagger.internal.Factory;
import com.calsato.LocationCallbacks;
import com.calsato.PermissionCallbacks;

import javax.inject.Provider;

public final class LocationPresenterFactory implements Factory<LocationPermissionPresenter> {

    private final Provider<PermissionCallbacks> permissionHelperProvider;
    private final Provider<LocationCallbacks> locationHelperProvider;

    public LocationPresenterFactory(Provider<PermissionCallbacks>permissionHelperProvider, Provider<LocationCallbacks> locationHelperProvider) {
        // Assertions run only when the JVM enables them; otherwise a null provider goes unnoticed
        // until get first calls it.
        assert permissionHelperProvider != null;
        this.permissionHelperProvider = permissionHelperProvider;
        assert locationHelperProvider != null;
        this.locationHelperProvider = locationHelperProvider;
    }

    @Override
    public LocationPermissionPresenter get() {
        return createPresenter();
    }

    public LocationPermissionPresenter createPresenter() {
        return new LocationPermissionPresenter(permissionHelperProvider.get(), locationHelperProvider.get());
    }

    public static Factory<LocationPermissionPresenter> create(Provider<PermissionCallbacks> permissionHelperProvider, Provider<LocationCallbacks> locationHelperProvider) {
        return new LocationPresenterFactory(permissionHelperProvider, locationHelperProvider);
    }
}
