/*
 * Fills the two injected fields of ProfilePlannerResultActivity: each injectMembers call takes one
 * value from each provider and assigns it directly.
 */
package com.ralrobex.lanneno.planner.result;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePlannerResultActivity_MembersInjector implements MembersInjector<ProfilePlannerResultActivity> {
  private final Provider<ProfilePlannerResultViewModel> viewModelProvider;
  private final Provider<PlannerResultSelection> selectionProvider;

  public ProfilePlannerResultActivity_MembersInjector(
      Provider<ProfilePlannerResultViewModel> viewModelProvider, Provider<PlannerResultSelection> selectionProvider) {  
    // These checks only run when JVM assertions are enabled; otherwise a null provider is accepted
    // here and fails later at get().
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;  
    assert selectionProvider != null;
    this.selectionProvider = selectionProvider;
  }

  public static MembersInjector<ProfilePlannerResultActivity> create(Provider<ProfilePlannerResultViewModel> viewModelProvider, Provider<PlannerResultSelection> selectionProvider) {
    return new ProfilePlannerResultActivity_MembersInjector(viewModelProvider, selectionProvider);
  }

  @Override
  public void injectMembers(ProfilePlannerResultActivity instance) {  
    // A null target is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Direct field writes only work because both fields are package-visible in the same package.
    instance.viewModel = viewModelProvider.get();  
    instance.selection = selectionProvider.get();
  }
}
