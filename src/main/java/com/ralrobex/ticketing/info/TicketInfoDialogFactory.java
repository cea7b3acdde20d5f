/*
 * Dagger factory for the help dialog. Each get builds a new dialog from the context, activity and
 * agency providers, then runs the members injector on it before returning it.
 */
package com.ralrobex.ticketing.info;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.app.Activity;
import android.content.Context;

import com.ralrobex.domain.agency.Agency2;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link TicketInfoDialog}.
 */
public final class TicketInfoDialogFactory implements Factory {
  private final MembersInjector<TicketInfoDialog> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<Agency2> ticketTypeProvider;

  @Override
  public Object get() {
    // Untyped entry point used through the raw Factory type; it delegates to newInstance.
    return newInstance();
  }

  public TicketInfoDialogFactory(
      MembersInjector<TicketInfoDialog> membersInjector,
      Provider<Context> contextProvider,
      Provider<Activity> activityProvider,
      Provider<Agency2> ticketTypeProvider) {
    // Checked only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert ticketTypeProvider != null;
    this.ticketTypeProvider = ticketTypeProvider;
  }

  public TicketInfoDialog newInstance() {
    // Constructor injection happens first, then members injection on the built dialog, and the
    // injected dialog is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new TicketInfoDialog(
            contextProvider.get(),
            activityProvider.get(),
            ticketTypeProvider.get()));
  }

  /**
   * Same result as the constructor, typed as a Factory of TicketInfoDialog.
   */
  public static Factory<TicketInfoDialog> create(
      MembersInjector<TicketInfoDialog> membersInjector,
      Provider<Context> contextProvider,
      Provider<Activity> activityProvider,
      Provider<Agency2> ticketTypeProvider) {
    return new TicketInfoDialogFactory(
        membersInjector, contextProvider, activityProvider, ticketTypeProvider);
  }
}
