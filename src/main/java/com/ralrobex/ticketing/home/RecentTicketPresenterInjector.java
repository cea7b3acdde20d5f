/*
 * Fills the two analytics members of a RecentTicketPresenter, the event logger and the tracking
 * state, from providers kept since construction. onRecentClick uses both, so injection must happen
 * before the card can be tapped. Asserts on the providers only apply when assertions are enabled.
 */
package com.ralrobex.ticketing.home;

import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentTicketPresenterInjector implements MembersInjector<RecentTicketPresenter> {
    private final Provider<EventLogger> analyticsProvider;
    private final Provider<Tracking.State> eventFactoryProvider;

    public RecentTicketPresenterInjector(Provider<EventLogger> analyticsProvider, Provider<Tracking.State> eventFactoryProvider) {
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert eventFactoryProvider != null;
        this.eventFactoryProvider = eventFactoryProvider;
    }

    public static MembersInjector<RecentTicketPresenter> create(Provider<EventLogger> analyticsProvider, Provider<Tracking.State> eventFactoryProvider) {
        return new RecentTicketPresenterInjector(analyticsProvider, eventFactoryProvider);
    }

    @Override
    public void injectMembers(RecentTicketPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked once per presenter, so each card keeps the logger and state given
        // at injection.
        instance.analyticsLogger = this.analyticsProvider.get();
        instance.analyticsTracker = this.eventFactoryProvider.get();
    }

}
