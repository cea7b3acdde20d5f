/*
 * Injects the event provider field of ProfilePlannerResultViewModel. The provider itself is
 * stored, not a value, and the view model calls get() on it once for each event it sends.
 */
package com.ralrobex.lanneno.planner.result;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.ProfilePlannerEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePlannerResultViewModel_MembersInjector implements MembersInjector<ProfilePlannerResultViewModel> {
  private final Provider<Event<ProfilePlannerEvent>> eventProvider;

  public ProfilePlannerResultViewModel_MembersInjector(
      Provider<Event<ProfilePlannerEvent>> eventProvider) {  
    // This is only checked with JVM assertions enabled.
    assert eventProvider != null;
    this.eventProvider = eventProvider;
  }

  public static MembersInjector<ProfilePlannerResultViewModel> create(Provider<Event<ProfilePlannerEvent>> eventProvider) {
    return new ProfilePlannerResultViewModel_MembersInjector(eventProvider);
  }

  @Override
  public void injectMembers(ProfilePlannerResultViewModel instance) {  
    // A null target fails before the field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventProvider = eventProvider;
  }
}
