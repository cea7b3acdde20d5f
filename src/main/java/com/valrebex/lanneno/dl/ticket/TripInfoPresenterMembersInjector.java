/*
 * Sets TicketPresenter2's interactor field to a StopListPresenter taken from the stored provider.
 * injectMembers delegates to injectPresenter, which rejects a null instance with
 * NullPointerException.
 */
package com.valrebex.lanneno.dl.ticket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripInfoPresenterMembersInjector implements MembersInjector<TicketPresenter2> {
    private final Provider<StopListPresenter> stopListPresenterProvider;

    @Override
    public void injectMembers(TicketPresenter2 instance) {
        injectPresenter(instance);
    }

    public TripInfoPresenterMembersInjector(Provider<StopListPresenter> stopListPresenterProvider) {
        assert stopListPresenterProvider != null;
        this.stopListPresenterProvider = stopListPresenterProvider;
    }

    public static MembersInjector<TicketPresenter2> create(Provider<StopListPresenter> stopListPresenterProvider) {
        return new TripInfoPresenterMembersInjector(stopListPresenterProvider);
    }

    /**
     * A provider value is fetched on each call, so injecting the same instance twice replaces
     * interactor with whatever the provider returns then.
     */
    public void injectPresenter(TicketPresenter2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.interactor = stopListPresenterProvider.get();
        }
    }
}
