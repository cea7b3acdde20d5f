/*
 * Copies the two Dagger-supplied dependencies into RouteSearchViewModel's package-visible fields.
 * The event provider itself is stored, so the view model calls get() for each event it sends,
 * while the logger is resolved once here.
 */
package com.ralrobex.ticketing.routeselection;

import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RouteSearchViewModelInjector implements MembersInjector<RouteSearchViewModel> {
  private final Provider<Event<OtherProductEvent>> eventProvider;
  private final Provider<EventLogger> loggerProvider;

  public RouteSearchViewModelInjector(Provider<Event<OtherProductEvent>> eventProvider,
      Provider<EventLogger> loggerProvider) {
    // Asserts act only when assertions are enabled.
    assert eventProvider != null;
    this.eventProvider = eventProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(RouteSearchViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Route items built on load and on search take both fields, so injection has to run before
    // loading starts.
    instance.eventProvider = eventProvider;
    instance.eventFactory = loggerProvider.get();
  }

  public static MembersInjector<RouteSearchViewModel> create(
      Provider<Event<OtherProductEvent>> eventProvider, Provider<EventLogger> loggerProvider) {
    return new RouteSearchViewModelInjector(eventProvider, loggerProvider);
  }
}
