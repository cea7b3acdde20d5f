/*
 * Dagger members injector for TicketPresenter2 that fills its interactor, route, six stop fields,
 * fare and ticket info from five providers. One stop provider serves all six stop fields, and it
 * is called separately for each, so the stops are distinct objects only if that provider returns a
 * new instance per call.
 */
package com.zallevik.ticket;

import com.zallevik.IFare;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TicketPresenterMembersInjector implements MembersInjector<TicketPresenter2> {
  private final Provider<com.lanneno.agency.TicketPresenter> interactorProvider;
  private final Provider<IRoute> routeProvider;
  private final Provider<IStop> stopProvider;
  private final Provider<IFare> fareProvider;
  private final Provider<ITicketInfo> ticketInfoProvider;

  public TicketPresenterMembersInjector(Provider<com.lanneno.agency.TicketPresenter> interactorProvider, Provider<IRoute> routeProvider, Provider<IStop> stopProvider, Provider<IFare> fareProvider, Provider<ITicketInfo> ticketInfoProvider) {  
    // These checks run only with assertions enabled; otherwise a null provider fails inside
    // injectFields.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert routeProvider != null;
    this.routeProvider = routeProvider;
    assert stopProvider != null;
    this.stopProvider = stopProvider;
    assert fareProvider != null;
    this.fareProvider = fareProvider;
    assert ticketInfoProvider != null;
    this.ticketInfoProvider = ticketInfoProvider;
  }

  @Override
  public void injectMembers(TicketPresenter2 instance) {  
    injectFields(instance);
  }

  public static MembersInjector<TicketPresenter2> create(Provider<com.lanneno.agency.TicketPresenter> interactorProvider, Provider<IRoute> routeProvider, Provider<IStop> stopProvider, Provider<IFare> fareProvider, Provider<ITicketInfo> ticketInfoProvider) {  
    return new TicketPresenterMembersInjector(interactorProvider, routeProvider, stopProvider, fareProvider, ticketInfoProvider);
  }

  public void injectFields(TicketPresenter2 instance) {  
    // A null instance throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.interactor = interactorProvider.get();
    instance.route = routeProvider.get();
    // If the stop provider returned one shared instance, filling the ticket's from stop would also
    // overwrite its to stop and the route's stops.
    instance.routeToStop = stopProvider.get();
    instance.routeFromStop = stopProvider.get();
    instance.ticketToStop = stopProvider.get();
    instance.ticketFromStop = stopProvider.get();
    instance.ticketToStageStop = stopProvider.get();
    instance.ticketFromStageStop = stopProvider.get();
    instance.fare = fareProvider.get();
    // ticketInfo is the object that bookTicket later hands to the interactor.
    instance.ticketInfo = ticketInfoProvider.get();
  }
}
