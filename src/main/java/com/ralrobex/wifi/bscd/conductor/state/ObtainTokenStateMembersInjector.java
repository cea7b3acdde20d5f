/*
 * Sets ObtainTokenState's tokenService field from a provider once the state is built;
 * ObtainTokenStateFactory invokes it in get().
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.domain.TokenService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObtainTokenStateMembersInjector
        implements MembersInjector<ObtainTokenState> {
    private final Provider<TokenService> tokenServiceProvider;

    public ObtainTokenStateMembersInjector(Provider<TokenService> tokenServiceProvider) {
        assert tokenServiceProvider != null;
        this.tokenServiceProvider = tokenServiceProvider;
    }

    @Override
    public void injectMembers(ObtainTokenState instance) {
        // A null instance fails at once with a NullPointerException instead of a field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Without this step tokenService stays null when onTokenObtained calls fetchToken.
        instance.tokenService = tokenServiceProvider.get();
    }

    public static MembersInjector<ObtainTokenState> create(Provider<TokenService> tokenServiceProvider) {
        return new ObtainTokenStateMembersInjector(tokenServiceProvider);
    }
}
