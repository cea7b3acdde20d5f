/*
 * Gives the view model's ScanRouteLauncher its FeedbackPresenter, which launch() uses to open the
 * feedback screen for the host activity.
 */
package com.ralrobex.ticketing.routeselection;

import com.zallevik.ticket.FeedbackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Run by TicketScanRouteSelectionActivity.setUpViews on the view model's launcher. Without
 * it, launch() has no navigator.
 */
public final class ScanRouteLauncherInjector implements MembersInjector<ScanRouteSelectionViewModel.ScanRouteLauncher> {
  private final Provider<FeedbackPresenter> navigatorProvider;

  public ScanRouteLauncherInjector(Provider<FeedbackPresenter> navigatorProvider) {
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(ScanRouteSelectionViewModel.ScanRouteLauncher instance) {
    // A null launcher is rejected at once instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched once per injection; injecting the same launcher again replaces it
    // with whatever the provider returns next.
    instance.navigator = navigatorProvider.get();
  }

  public static MembersInjector<ScanRouteSelectionViewModel.ScanRouteLauncher> create(
      Provider<FeedbackPresenter> navigatorProvider) {
    return new ScanRouteLauncherInjector(navigatorProvider);
  }
}
