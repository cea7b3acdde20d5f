/*
 * Fills the user field of a FetchSlabUseCase from an Agency2 provider. injectMembers delegates to
 * injectUser, which throws on a null instance and otherwise takes a value from the provider on
 * each call.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchSlabMembersInjector implements MembersInjector<FetchSlabUseCase> {
    private final Provider<Agency2> userProvider;

    public static MembersInjector<FetchSlabUseCase> create(
            Provider<Agency2> userProvider) {
        return new FetchSlabMembersInjector(userProvider);
    }

    @Override
    public void injectMembers(FetchSlabUseCase instance) {
        injectUser(instance);
    }

    public FetchSlabMembersInjector(Provider<Agency2> userProvider) {
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    public void injectUser(FetchSlabUseCase instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field write, possible because the field is package-private and this class shares
        // its package.
        instance.user = userProvider.get();
    }
}
