/*
 * Fills the user field of a FetchListUseCase from an Agency2 provider. injectMembers delegates to
 * injectUser, which rejects a null instance and otherwise asks the provider for a value on each
 * call.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchListMembersInjector implements MembersInjector<FetchListUseCase> {
    private final Provider<Agency2> userProvider;

    public static MembersInjector<FetchListUseCase> create(
            Provider<Agency2> userProvider) {
        return new FetchListMembersInjector(userProvider);
    }

    @Override
    public void injectMembers(FetchListUseCase instance) {
        injectUser(instance);
    }

    public FetchListMembersInjector(Provider<Agency2> userProvider) {
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    public void injectUser(FetchListUseCase instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the package-private field directly, which works because both classes share a
        // package.
        instance.user = userProvider.get();
    }
}
