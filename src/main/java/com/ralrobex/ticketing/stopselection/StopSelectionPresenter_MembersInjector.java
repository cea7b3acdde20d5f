/*
 * Sets StopSelectionPresenter's injected analytics field from a provider given at construction.
 * create wraps the constructor; injectMembers and injectPresenter both perform the same single
 * assignment after rejecting a null target.
 */
package com.ralrobex.ticketing.stopselection;

import dagger.MembersInjector;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;

import javax.inject.Provider;

public final class StopSelectionPresenter_MembersInjector
    implements MembersInjector<StopSelectionPresenter> {
  private final Provider<Event<OtherProductEvent>> eventProvider;

  public StopSelectionPresenter_MembersInjector(
      Provider<Event<OtherProductEvent>> eventProvider) {
    assert eventProvider != null;
    this.eventProvider = eventProvider;
  }

  @Override
  public void injectMembers(StopSelectionPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Stores the provider itself, not one event, so the presenter calls get() for each event it
    // sends.
    instance.mFactory = eventProvider;
  }

  public static MembersInjector<StopSelectionPresenter> create(
      Provider<Event<OtherProductEvent>> eventProvider) {
    return new StopSelectionPresenter_MembersInjector(eventProvider);
  }

  public void injectPresenter(StopSelectionPresenter stopSelectionPresenter) {
    if (stopSelectionPresenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    stopSelectionPresenter.mFactory = eventProvider;
  }
}
