/*
 * Fills the wifiController field of EnableNetworkState with the value of provider.get() each time
 * injection runs. injectMembers casts its argument, so any other type throws ClassCastException,
 * and a null instance throws NullPointerException. The constructor's null check is an assert,
 * which is active only when assertions are enabled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.domain.WifiController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnableNetworkStateMembersInjector implements MembersInjector {
    private final Provider<WifiController> provider;

    @Override
    public void injectMembers(Object o) {
        injectWifiController((EnableNetworkState) o);
    }

    public EnableNetworkStateMembersInjector(Provider<WifiController> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<EnableNetworkState> create(Provider<WifiController> provider) {
        return new EnableNetworkStateMembersInjector(provider);
    }

    public void injectWifiController(EnableNetworkState instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.wifiController = provider.get();
        }
    }
}
